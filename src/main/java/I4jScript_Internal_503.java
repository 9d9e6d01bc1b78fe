/*
 * Sets up the first password field. It sets a localised tooltip, and pressing Enter moves focus to
 * form component 461 instead of advancing the wizard.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class I4jScript_Internal_503 extends com.install4j.runtime.installer.helper.Script
{
	private static final long serialVersionUID = 1L;

	private void eval(InstallerContext context, FormComponent formComponent, FormEnvironment formEnvironment, javax.swing.JPasswordField passwordField) throws Exception
	{
		passwordField.setToolTipText(context.getMessage("password.label1.tooltip"));

		// Looked up once, when the field is set up. The listener keeps this reference, so
		// component 461 must already exist on the same form at that point.
		final FormComponent fc = formEnvironment.getFormComponentById("461");
			passwordField.addActionListener(new ActionListener(){
			     public void actionPerformed( ActionEvent e )
			     {
			    	 // JPasswordField fires its action event on Enter, and that hands focus to the
			    	 // next field.
			    	 fc.requestFocus();
			     }
		});

	}

	@Override
	protected Object evaluate(Object[] args) throws Exception
	{
		eval((InstallerContext)args[0], (FormComponent)args[1], (FormEnvironment)args[2], (javax.swing.JPasswordField)args[3]);
		return null;
	}
}
