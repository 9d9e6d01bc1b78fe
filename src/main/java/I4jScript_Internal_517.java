/*
 * Moves keyboard focus to the wizard's Next button when the installer is not in console mode, and
 * does nothing in console mode. The screen and form environment arguments are not used, and the
 * script returns null because it has no result.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;

public class I4jScript_Internal_517 extends Script {
    private static final long serialVersionUID = 1L;

    private void eval(com.install4j.api.context.InstallerContext context, com.install4j.api.screens.InstallerScreen screen, com.install4j.api.formcomponents.FormEnvironment environment) throws Exception {
        if (!context.isConsole())
            context.getWizardContext().focusNextButton();
    }

    protected Object evaluate(Object[] args) throws Exception {
        eval(
            (InstallerContext)args[0],
            (InstallerScreen)args[1],
            (FormEnvironment)args[2]
        );
        return null;
    }

}
