/**
 * Visibility condition for a text pane form component. It is true only in GUI uninstalls, so the
 * pane is left out in console mode.
 */
public class I4jScript_Internal_577 extends com.install4j.runtime.installer.helper.Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(com.install4j.api.context.UninstallerContext context, com.install4j.api.formcomponents.FormComponent textPane, com.install4j.api.formcomponents.FormEnvironment formEnvironment, javax.swing.JTextPane jTextPane) throws Exception {
        return !context.isConsole();
    }

    protected Object evaluate(Object[] args) throws Exception {
        // The JTextPane and the other arguments are cast to fit the framework's call, but only the
        // context is read.
        return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.UninstallerContext)args[0], (com.install4j.api.formcomponents.FormComponent)args[1], (com.install4j.api.formcomponents.FormEnvironment)args[2], (javax.swing.JTextPane)args[3]));
    }

}
