/*
 * Looks up five help page addresses by key from the HelpManager singleton and stores their string
 * forms in the helpURL, troubleURL, installURL, jdbcURL and enterpriseURL variables for context
 * help. It returns true once every lookup completes, and any exception from a lookup propagates
 * out of eval.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.intergral.fusionreactor.installer.HelpManager;

public class I4jScript_Internal_549 extends com.install4j.runtime.installer.helper.Script
{
  private boolean eval(InstallerContext context, InstallAction action) throws Exception
  {
    /**Set up variables for context help.
     * @param context
     * @param action
     * @return boolean
     * @throws Exception*/

    context.setVariable("helpURL", HelpManager.getInstance().getUrl("help.home").toString());
    context.setVariable("troubleURL", HelpManager.getInstance().getUrl("help.ts").toString());
    context.setVariable("installURL", HelpManager.getInstance().getUrl("help.install").toString());
    context.setVariable("jdbcURL", HelpManager.getInstance().getUrl("help.jdbc").toString());
    context.setVariable("enterpriseURL", HelpManager.getInstance().getUrl("help.enterprise").toString());
    return true;
  }
  protected Object evaluate(Object[] args) throws Exception
  {
    return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
  }
  
  private static final long serialVersionUID = 1L;
}
