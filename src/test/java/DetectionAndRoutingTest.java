/*
 * Runs numbered installer scripts through Host in a JVM of their own and checks what they print: a
 * "name -> result" line per script and a "  variable = value" line for each variable a script
 * sets. The tests cover detecting a previous installation, reading and classifying its version,
 * routing the wizard by install type and by platform, keeping an installation's user and group,
 * and deciding whether the bundled Tomcat is updated. Each test builds the installation it needs
 * in a fresh temporary folder and passes it as sys.installationDir in the starting varfile.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFileAttributes;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DetectionAndRoutingTest
{
    /**
     * JUnit creates a new empty folder for each test and deletes it afterwards; it serves as the
     * installation folder.
     */
    @TempDir
    File dir;

    private static void assertResults( final String out, final String... results )
    {
        for( final String result : results )
        {
            // The trailing newline makes each expectation match a whole result. Without it, "457
            // -> 4.0.2" would also pass on "457 -> 4.0.21".
            assertTrue( out.contains( "I4jScript_Internal_" + result + "\n" ), result + " in\n" + out );
        }
    }

    @Test
    void thePreferencesStoreIsWritable() throws Exception
    {
        // The varfile is empty, and Host points both preferences roots at a new temporary folder
        // on each run, so the store is expected to be writable.
        assertResults( Host.console( "", "I4jScript_Internal_440" ), "440 -> true" );
    }

    @Test
    void anInstallationRecordedInThePreferencesIsFoundInTheRegistry() throws Exception
    {
        // The applicationVersion written here is the 3.0.2 that frVersion is expected to hold
        // below.
        Host.write( dir, ".install4j/i4jparams.conf",
            "<config><general applicationId=\"4377-9178-3996-3149\" applicationVersion=\"3.0.2\"/></config>" );
        // A step given as name=script stores that script's result in the variable, which then
        // prints as "name = value".
        final String out = Host.console( "sys.installationDir=" + dir + "\nprogramGroup=FR\ninstallType=none\n",
            "I4jScript_Internal_559", "I4jScript_Internal_443", "frVersion=I4jScript_Internal_454" );
        assertTrue( out.contains( "I4jScript_Internal_443 -> true\n  installType = FR3Update" ), out );
        assertTrue( out.contains( "frVersion = 3.0.2" ), out );
    }

    @Test
    void withNothingRecordedItIsAFirstInstall() throws Exception
    {
        // Only the installation folder is set, and it is empty, so there is nothing recorded to
        // find.
        final String out = Host.console( "sys.installationDir=" + dir + "\n", "I4jScript_Internal_441",
            "I4jScript_Internal_443", "I4jScript_Internal_446", "I4jScript_Internal_531" );
        assertTrue( out.contains( "I4jScript_Internal_441 -> true\n  installType = firstInstall" ), out );
        assertResults( out, "443 -> true", "446 -> true", "531 -> true" );
    }

    @Test
    void thePreviousVersionIsReadClassifiedAndConfirmed() throws Exception
    {
        // The 4.0.2 expected from script 457 is the version Host.jar writes into this jar's
        // application.properties.
        Host.jar( dir, "tomcat/lib/fusionreactor.jar", "4.0.2" );
        final String varfile = "sys.installationDir=" + dir + "\ninstallType=FR4Update\n";
        // Unlike console(), this call types the answer "c" followed by Enter into the console.
        final String out = Host.run( "-c", "c\n", varfile, "frVersion=I4jScript_Internal_454", "I4jScript_Internal_456",
            "frVersion=I4jScript_Internal_455", "I4jScript_Internal_458", "frVersion=I4jScript_Internal_457", "I4jScript_Internal_460",
            "I4jScript_Internal_461", "I4jScript_Internal_469", "I4jScript_Internal_475" );
        assertResults( out, "456 -> true", "458 -> true", "457 -> 4.0.2", "460 -> false", "475 -> false" );
        assertTrue( out.contains( "previousMsg = FusionReactor 4.0.2 is installed. It will be updated together with the FusionReactor Administration Manager." ), out );

        // With install.properties now giving 2.5.1, the same varfile must yield PreFR3 and the
        // too-old message.
        Host.write( dir, "etc/install.properties", "FusionReactor-Version=2.5.1\n" );
        final String old = Host.console( varfile, "frVersion=I4jScript_Internal_455", "I4jScript_Internal_461", "I4jScript_Internal_469",
            "I4jScript_Internal_470", "I4jScript_Internal_472" );
        assertTrue( old.contains( "installType = PreFR3" ), old );
        assertTrue( old.contains( "previousMsg = FusionReactor 2.5.1 is installed in " + dir + ". It is too old" ), old );
        assertResults( old, "470 -> false", "472 -> true" );

        // The 10.1.0 case tells a numeric reading of the major version from a text one: as text
        // "10" sorts before "3", so only a numeric reading keeps it out of PreFR3.
        Host.write( dir, "etc/install.properties", "FusionReactor-Version=10.1.0\n" );
        final String ten = Host.console( varfile, "frVersion=I4jScript_Internal_455", "I4jScript_Internal_461", "I4jScript_Internal_469" );
        assertFalse( ten.contains( "PreFR3" ) || ten.contains( "too old" ), ten );
    }

    @Test
    void theWizardIsRoutedByInstallType() throws Exception
    {
        final String[] steps = { "446", "453", "462", "465", "468", "470", "472", "473", "476", "477", "519", "520", "524", "525",
            "530", "533", "536", "550", "552" };
        // Only installType is set. Each step's expectation appears in the assertion below, and
        // order does not matter because assertResults only checks containment.
        final String out = Host.console( "installType=FR4Update\n",
            Arrays.stream( steps ).map( s -> "I4jScript_Internal_" + s ).toArray( String[]::new ) );
        assertResults( out, "446 -> false", "453 -> true", "462 -> true", "465 -> false", "468 -> true", "470 -> true",
            "472 -> false", "473 -> true", "476 -> false", "477 -> false", "519 -> false", "520 -> false", "524 -> true",
            "525 -> true", "530 -> false", "533 -> false", "536 -> false", "550 -> true", "552 -> true" );
    }

    @Test
    void theWizardIsRoutedByPlatform() throws Exception
    {
        final String[] steps = { "450", "521", "528", "529", "538", "539", "542", "545", "555", "560", "568", "584" };
        // An empty varfile leaves the platform as the only input, so these expectations differ
        // when the test runs on another system.
        final String out = Host.console( "", Arrays.stream( steps ).map( s -> "I4jScript_Internal_" + s ).toArray( String[]::new ) );
        // this machine runs Linux
        assertResults( out, "450 -> true", "521 -> false", "528 -> false", "529 -> true", "538 -> true", "539 -> true",
            "542 -> false", "545 -> false", "555 -> true", "560 -> true", "568 -> true", "584 -> true" );
    }

    @Test
    void theUserAndGroupOfAnExistingInstallationAreKept() throws Exception
    {
        // The temporary folder's POSIX owner and group are what the scripts should report. Reading
        // PosixFileAttributes throws UnsupportedOperationException on a file system without POSIX
        // attributes.
        final PosixFileAttributes owner = Files.readAttributes( dir.toPath(), PosixFileAttributes.class );
        final String varfile = "sys.installationDir=" + dir + "\ninstallType=FR4Update\n";
        // Even in an otherwise empty folder, the user is taken from the folder's owner.
        final String empty = Host.console( varfile, "I4jScript_Internal_449" );
        assertTrue( empty.contains( "I4jScript_Internal_449 -> true\n  user = " + owner.owner().getName() ), empty );
        // An empty RELEASE-NOTES under tomcat is enough to change the output: now both user and
        // group are reported.
        Host.write( dir, "tomcat/RELEASE-NOTES", "" );
        final String out = Host.console( varfile, "I4jScript_Internal_449", "I4jScript_Internal_451", "I4jScript_Internal_526" );
        assertTrue( out.contains( "user = " + owner.owner().getName() + "\n  group = " + owner.group().getName() ), out );
        assertResults( out, "449 -> true", "451 -> false", "526 -> false" );

        // A response.varfile from an earlier install carries a user and group that take precedence
        // over the folder's owner.
        Host.write( dir, ".install4j/response.varfile", "user=fruser\ngroup=frgroup\n" );
        final String kept = Host.console( varfile, "I4jScript_Internal_452" );
        assertTrue( kept.contains( "user = fruser\n  group = frgroup" ), kept );
    }

    @Test
    void theBundledTomcatIsKeptWhenItsVersionMatches() throws Exception
    {
        // With frVersion 4.1.0, the expected outcome depends on this recorded Tomcat-Version,
        // which matches 7.0.42.
        Host.write( dir, "etc/install.properties", "Tomcat-Version=7.0.42\n" );
        final String out = Host.console( "sys.installationDir=" + dir + "\nfrVersion=4.1.0\ninstallType=FR4Update\n",
            "I4jScript_Internal_464", "I4jScript_Internal_537", "I4jScript_Internal_466" );
        // A matching version yields tomcatUpdate false. The printed component ids are checked
        // exactly as given, to confirm deselection.
        assertTrue( out.contains( "tomcatUpdate = false\n  component 14177 setSelected(false)" ), out );
        assertResults( out, "537 -> false" );
        assertTrue( out.contains( "component 429 setSelected(false)" ), out );
    }

    @Test
    void theBundledTomcatIsUpdatedWhenItsVersionDiffersOrIsUnknown() throws Exception
    {
        Host.write( dir, "etc/install.properties", "Tomcat-Version=7.0.30\n" );
        // Only the recorded Tomcat version differs from the matching case, and that alone flips
        // tomcatUpdate to true.
        final String differs = Host.console( "sys.installationDir=" + dir + "\nfrVersion=4.1.0\n", "I4jScript_Internal_464" );
        assertTrue( differs.contains( "tomcatUpdate = true\n  component 14177 setSelected(true)" ), differs );

        // up to 4.0.8 the version is in tomcat/RELEASE-NOTES
        final String older = "sys.installationDir=" + dir + "\nfrVersion=4.0.8\n";
        // install.properties still says 7.0.30, yet for frVersion 4.0.8 the script returns false
        // and asks for an update. The recorded version is not consulted, and with no RELEASE-NOTES
        // yet the Tomcat version counts as unknown.
        final String unknown = Host.console( older, "I4jScript_Internal_464" );
        assertTrue( unknown.contains( "I4jScript_Internal_464 -> false\n  tomcatUpdate = true" ), unknown );
        // The release notes line carries 7.0.42, the version that matched before, so the script
        // now succeeds and no update is needed.
        Host.write( dir, "tomcat/RELEASE-NOTES", "\n    Apache Tomcat Version 7.0.42\n" );
        final String matches = Host.console( older, "I4jScript_Internal_464" );
        assertTrue( matches.contains( "I4jScript_Internal_464 -> true\n  tomcatUpdate = false" ), matches );
    }
}
