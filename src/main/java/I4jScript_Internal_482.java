/*
 * Supplies the DEFAULT_SERVER_PORT compiler variable as a Long, the server-port counterpart of
 * I4jScript_Internal_480. Text such as "8005" becomes 8005L, while non-numeric or null text throws
 * NumberFormatException out of evaluate.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_482 extends Script {
	private static final long serialVersionUID = 1L;

	private Object eval(InstallerContext context, InstallAction action) throws Exception{
		return Long.valueOf(context.getCompilerVariable("DEFAULT_SERVER_PORT"));
	}
	
	/* (non-Javadoc)
	 * @see com.install4j.runtime.installer.helper.Script#evaluate(java.lang.Object[])
	 */
	protected Object evaluate(Object[] args) throws Exception {
		return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallAction) args[1]));
	}

}
