/*
 * Condition that returns the installer's boolean variable startFRAM, so whatever set that variable
 * earlier decides whether the guarded step runs.
 */
import com.install4j.api.context.InstallerContext;

public class I4jScript_Internal_557 extends com.install4j.runtime.installer.helper.Script
{
  
  private boolean eval(InstallerContext context) throws Exception
  {

    return context.getBooleanVariable("startFRAM");
  }

  protected Object evaluate(Object[] args) throws Exception
  {
    return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((InstallerContext)args[0]));
  }
  
  private static final long serialVersionUID = 1L;
}
