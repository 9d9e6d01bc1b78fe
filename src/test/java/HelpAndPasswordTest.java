/*
 * Checks two groups of installer scripts run through Host. One sets the help links from the help
 * file; the others validate, hash and encrypt the administrator password given in the varfile.
 * Printed values are read back from the "  name = value" lines.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class HelpAndPasswordTest
{
    @Test
    void helpLinksComeFromTheHelpFile() throws Exception
    {
        final String out = Host.console( "", "I4jScript_Internal_549" );
        // The trailing newline pins the whole link, so a longer link that shares this prefix
        // fails.
        assertTrue( out.contains( "helpURL = http://www.vendor.example/support/\n" ), out );
        assertTrue( out.contains( "troubleURL = http://www.vendor.example/support/kb/troubleshooting.cfm" ), out );
        assertTrue( out.contains( "installURL = http://www.vendor.example/support/kb/installation.cfm" ), out );
        assertTrue( out.contains( "jdbcURL = http://www.vendor.example/support/kb/jdbc.cfm" ), out );
        assertTrue( out.contains( "enterpriseURL = http://www.vendor.example/support/kb/enterprise.cfm" ), out );
    }

    @Test
    void aGoodPasswordIsHashedAndEncrypted() throws Exception
    {
        final String out = Host.console( "password=secret1\npasswordValidation=secret1\n", "I4jScript_Internal_500",
            "hash=I4jScript_Internal_501", "first=I4jScript_Internal_502", "second=I4jScript_Internal_502" );
        assertTrue( out.contains( "I4jScript_Internal_500 -> true" ), out );
        // The expected hash is the upper-case hex MD5 of the password's bytes in the platform
        // charset; for "secret1" these are its ASCII bytes.
        final String md5 = HexFormat.of().withUpperCase().formatHex( MessageDigest.getInstance( "MD5" ).digest( "secret1".getBytes() ) );
        assertTrue( out.contains( "hash = " + md5 ), out );
        final String encrypted = value( out, "first" );
        assertTrue( encrypted.matches( "[0-9A-F]+" ), encrypted );
        // Encrypting the same password twice gives the same text, so the result carries no random
        // part.
        assertTrue( out.contains( "second = " + encrypted ), out );
        // A different password must give different text. Only password is set here, with no
        // validation.
        final String other = value( Host.console( "password=secret2\n", "other=I4jScript_Internal_502" ), "other" );
        assertNotEquals( encrypted, other );
    }

    @Test
    void badPasswordsAreRefusedWithTheirMessage() throws Exception
    {
        // Each case holds a password, a confirmation and a fragment of the expected message; "abc"
        // fails on length alone.
        final String[][] cases = { { "", "", "Please enter a password." }, { "secret1", "", "Please confirm the password." },
            { "", "secret1", "Please enter the password as well as its confirmation." },
            { "abc", "abc", "at least 5 characters" }, { "secret1", "secret2", "The passwords do not match." } };
        for( final String[] c : cases )
        {
            final String out = Host.console( "password=" + c[0] + "\npasswordValidation=" + c[1] + "\n", "I4jScript_Internal_500" );
            assertTrue( out.contains( "I4jScript_Internal_500 -> false" ) && out.contains( c[2] ), out );
        }
    }

    private static String value( final String out, final String name )
    {
        final Matcher matcher = Pattern.compile( "  " + name + " = (\\S+)" ).matcher( out );
        assertTrue( matcher.find(), out );
        // The printed value must not contain the clear password; both test passwords contain
        // "secret".
        assertFalse( matcher.group( 1 ).contains( "secret" ) );
        return matcher.group( 1 );
    }
}
