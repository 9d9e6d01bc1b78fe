/*
 * Condition script that is true when installType is "firstInstall" or "FR3Update", or whenever the
 * boolean variable tomcatUpdate is set, whatever installType holds. Both variables are read before
 * the test, and any other installType with tomcatUpdate false yields false.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_537 extends Script
{
  private static final long serialVersionUID = 1L;

  private boolean eval(InstallerContext context)
    throws Exception
  {
    String type = context.getVariable("installType").toString();
    boolean tomcatUpdate = context.getBooleanVariable("tomcatUpdate");

    if ((type.equals("firstInstall")) || (type.equals("FR3Update")) || (tomcatUpdate))
    {
      return true;
    }
    return false;
  }

  protected Object evaluate(Object[] argValues)
    throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext)argValues[0]));
  }
}
