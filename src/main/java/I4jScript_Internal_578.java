/*
 * Console handler for the same form component. It prints the instances.message text with every <p>
 * tag removed, then waits for the user to press Enter before the uninstaller continues.
 */
import com.install4j.api.screens.Console;

public class I4jScript_Internal_578 extends com.install4j.runtime.installer.helper.Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(com.install4j.api.context.UninstallerContext context, com.install4j.api.formcomponents.FormComponent textPane, com.install4j.api.formcomponents.FormEnvironment formEnvironment, Console console) throws Exception {
        // replaceAll treats "<p>" as a regex that matches the literal opening tag, so closing tags
        // such as </p> stay in the text.
        console.print(context.getMessage("instances.message").replaceAll("<p>", ""));
        console.waitForEnter();
    	// The method always returns true, so this step itself never stops the uninstall after
    	// Enter is pressed.
    	return true;
    }

    protected Object evaluate(Object[] args) throws Exception {
        return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.UninstallerContext)args[0], (com.install4j.api.formcomponents.FormComponent)args[1], (com.install4j.api.formcomponents.FormEnvironment)args[2], (Console)args[3]));
    }

}
