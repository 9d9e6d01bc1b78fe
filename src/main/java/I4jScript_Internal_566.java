/**
 * Form script hook with an empty body: evaluate casts its three arguments and always returns null,
 * so running it changes nothing in the wizard.
 */
public class I4jScript_Internal_566 extends com.install4j.runtime.installer.helper.Script {
    private static final long serialVersionUID = 1L;

    private void eval(com.install4j.api.context.InstallerContext context, com.install4j.api.screens.InstallerScreen screen, com.install4j.api.formcomponents.FormEnvironment formEnvironment) throws Exception {
    }

    protected Object evaluate(Object[] args) throws Exception {
        // The casts assume the order context, screen, form environment. Any other order throws
        // ClassCastException.
        eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.screens.InstallerScreen)args[1], (com.install4j.api.formcomponents.FormEnvironment)args[2]);
        return null;
    }

}
