/*
 * Finds the user and group that own the installation directory by running ls -ld on its canonical
 * path. The output is parsed line by line until a line has enough columns, and the two owner
 * columns are stored in the user and group variables. The script returns true when both were
 * found, or when the directory does not exist yet. An exception is logged through a message
 * pattern from the init.usergroup.error variable and gives false.
 */
import com.install4j.runtime.installer.helper.Script;

import java.io.BufferedReader;

public class I4jScript_Internal_449 extends Script
{
    private static final long serialVersionUID = 1L;

    private boolean eval( final com.install4j.api.context.InstallerContext context, final com.install4j.api.actions.InstallAction action ) throws Exception
    {
        java.io.BufferedReader reader = null;
        boolean resolved = false;
        try
        {
            final java.io.File installationDirectory = context.getInstallationDirectory();
            // A directory that does not exist yet skips the lookup and is handled by the else
            // branch below.
            if( installationDirectory.exists() )
            {
                // Take user and group from the owner columns of "ls -ld"
                final String[] cmd = { "ls", "-ld", installationDirectory.getCanonicalPath() };
                final java.lang.Process ls = new ProcessBuilder( cmd ).start();
                reader = new BufferedReader( new java.io.InputStreamReader( ls.getInputStream() ) );
                final java.util.regex.Pattern pattern = java.util.regex.Pattern
                    .compile( "\\s+" );
                String fileDetails;
                while( ( fileDetails = reader.readLine() ) != null )
                {
                    // Runs of whitespace become single spaces so split yields columns. For
                    // example, "drwxr-xr-x   5 appuser  appgroup 160 ..." gives appuser at index 2
                    // and appgroup at index 3.
                    final String output = pattern.matcher( fileDetails ).replaceAll( " " );
                    final String[] fileDetailsSplit = output.split( " " );
                    // Lines with four or fewer columns are skipped. The loop stops at the first
                    // line with more.
                    if( fileDetailsSplit.length > 3 )
                    {
                        final String user = fileDetailsSplit[2];
                        context.setVariable( "user", user );
                        final String group = fileDetailsSplit[3];
                        context.setVariable( "group", group );
                        resolved = true;
                        break;
                    }
                }
            }
            else
            {
                // Counts as resolved so the install can go on, leaving user and group unchanged.
                resolved = true;
            }
        } catch( final Exception e )
        {
            // The variable is used as a MessageFormat pattern whose argument 0 is the exception
            // message.
            com.install4j.api.Util.logError( null, java.text.MessageFormat.format(
                (String) context.getVariable( "init.usergroup.error" ), e.getMessage() ) );
        } finally
        {
            try
            {
                reader.close();
            } catch( final Exception e )
            {}
        }
        // False when ls printed no line with enough columns, or when an exception occurred.
        return resolved;
    }

    @Override
    protected java.lang.Object evaluate( final java.lang.Object[] _parameters ) throws Exception
    {
        return com.install4j.runtime.util.PrimitiveWrapper
            .wrap( eval( (com.install4j.api.context.InstallerContext) _parameters[0],
                (com.install4j.api.actions.InstallAction) _parameters[1] ) );
    }
}
