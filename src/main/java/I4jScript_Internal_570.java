/**
 * Initialization script that sets the Next button text to the additional.openInstanceManager
 * message. That is the same label the checkbox change handler applies when the box is selected.
 */
public class I4jScript_Internal_570 extends com.install4j.runtime.installer.helper.Script {
    private static final long serialVersionUID = 1L;

    private void eval(com.install4j.api.context.InstallerContext context, com.install4j.api.formcomponents.FormComponent text, com.install4j.api.formcomponents.FormEnvironment formEnvironment, javax.swing.JCheckBox checkbox) throws Exception {
    	context.getWizardContext().setNextButtonText(context.getMessage("additional.openInstanceManager"));
    }

    protected Object evaluate(Object[] args) throws Exception {
        // All four arguments are cast, but only the context is read. The component, environment
        // and JCheckBox are ignored.
        eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.formcomponents.FormComponent)args[1], (com.install4j.api.formcomponents.FormEnvironment)args[2], (javax.swing.JCheckBox)args[3]);
        return null;
    }

}
