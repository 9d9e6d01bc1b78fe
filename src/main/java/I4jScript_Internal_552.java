/*
 * Same installType equals "FR4Update" test as the single-argument condition, but in the form that
 * receives an InstallAction in args[1], which eval takes and does not use.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;

public class I4jScript_Internal_552 extends com.install4j.runtime.installer.helper.Script
{
  
  private boolean eval(InstallerContext context, InstallAction action) throws Exception
  {
    return context.getVariable("installType").toString().equals("FR4Update");

  }
  protected Object evaluate(Object[] args) throws Exception
  {
    return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
  }
  
  private static final long serialVersionUID = 1L;
}
