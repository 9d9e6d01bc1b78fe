import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_466 extends Script {
	private static final long serialVersionUID = 1L;

	/**
	 * Deselects component 429, which must exist because the lookup result is not checked for null.
	 * Always returns true.
	 */
	private boolean eval(InstallerContext context, InstallAction action) throws Exception {
		context.getInstallationComponentById("429").setSelected(false);
    	return true;
	}
	
	/* (non-Javadoc)
	 * @see com.install4j.runtime.installer.helper.Script#evaluate(java.lang.Object[])
	 */
	protected Object evaluate(Object[] args) throws Exception {
		return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallAction) args[1]));
	}

}
