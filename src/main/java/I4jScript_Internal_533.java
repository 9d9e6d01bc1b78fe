/*
 * Condition script returning true exactly when the installType variable's string form equals
 * "FR3Update", compared case-sensitively; evaluate reads only argValues[0].
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_533 extends Script
{
  private static final long serialVersionUID = 1L;

  private boolean eval(InstallerContext context)
    throws Exception
  {
    return context.getVariable("installType").toString().equals("FR3Update");
  }

  protected Object evaluate(Object[] argValues) throws Exception {
    return PrimitiveWrapper.wrap(eval((InstallerContext)argValues[0]));
  }
}
