/*
 * Checks the actions that validate ports and pick a default one, choose and confirm the Unix user
 * and group, and set wizard texts. Ports come from freePort, from sockets held open during a call,
 * or from an instances.xml entry. This lets a test present a port that is free, bound by another
 * program, or used by an instance. Failed port checks must print their message and send the wizard
 * back with gotoScreen(449).
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intergral.fusionreactor.install.FusionReactorInstance;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PortsUsersAndTextsTest
{
    @TempDir
    File dir;

    /**
     * Asks the system for a port number by binding port 0, then releases it at once, so nothing
     * listens on the number returned.
     */
    private static int freePort() throws Exception
    {
        try( ServerSocket socket = new ServerSocket( 0 ) )
        {
            return socket.getLocalPort();
        }
    }

    /** instances.xml with one instance serving HTTP on the port */
    private void instanceOnPort( final int port ) throws Exception
    {
        // Only the name and port are set; the port is what the taken-port check compares against.
        final FusionReactorInstance instance = new FusionReactorInstance();
        instance.setReactorInstanceName( "tomcat1" );
        instance.setWebServerPort( String.valueOf( port ) );
        Host.encode( dir, "etc/conf/instance/instances.xml", new ArrayList<>( List.of( instance ) ) );
    }

    @Test
    void portsEnteredOnTheConsoleAreTaken() throws Exception
    {
        final int connector = freePort();
        final int server = freePort();
        // The input first gives 'x', which is refused as not an integer, then the two free ports,
        // which replace the varfile's 8087 and 8004.
        final String out = Host.run( "-c", "x\n" + connector + "\n" + server + "\n", "connectorPort$Long=8087\nserverPort$Long=8004\n",
            "I4jScript_Internal_498", "I4jScript_Internal_488", "connectorPort=I4jScript_Internal_487", "serverPort=I4jScript_Internal_489",
            "I4jScript_Internal_491" );
        assertTrue( out.contains( "Ports must be integers" ), out );
        assertTrue( out.contains( "I4jScript_Internal_488 -> true" ), out );
        assertTrue( out.contains( "  connectorPort = " + connector + "\n" ) && out.contains( "  serverPort = " + server + "\n" ), out );
        assertTrue( out.contains( "I4jScript_Internal_491 -> true" ), out );
        // Valid ports must not send the wizard back to the port screen.
        assertFalse( out.contains( "gotoScreen" ), out );
    }

    @Test
    void badPortsGoBackToThePortScreenWithTheirMessage() throws Exception
    {
        final int free = freePort();
        // 70000 is above 65535, so the range check fails even though serverPort is free.
        final String range = Host.console( "connectorPort$Long=70000\nserverPort$Long=" + free + "\n", "I4jScript_Internal_491" );
        assertTrue( range.contains( "Port 70000 is not between 1 and 65535.\nI4jScript_Internal_491 -> true\n  gotoScreen(449)" ), range );

        // Registers free as an instance's port, so the same number now fails as taken by another
        // instance although nothing listens on it.
        instanceOnPort( free );
        final String taken = Host.console( "sys.installationDir=" + dir + "\nconnectorPort$Long=" + free + "\nserverPort$Long=" + freePort()
            + "\n", "I4jScript_Internal_467", "I4jScript_Internal_491" );
        assertTrue( taken.contains( "Port " + free + " is already used by another FusionReactor instance.\nI4jScript_Internal_491 -> true\n  gotoScreen(449)" ), taken );

        // Held open for the call, so serverPort is bound by something that is not an instance.
        try( ServerSocket bound = new ServerSocket( 0 ) )
        {
            final String used = Host.console( "connectorPort$Long=" + free + "\nserverPort$Long=" + bound.getLocalPort() + "\n", "I4jScript_Internal_491" );
            assertTrue( used.contains( "Port " + bound.getLocalPort() + " is already used by another application.\nI4jScript_Internal_491 -> true\n  gotoScreen(449)" ), used );
        }

        // Equal connector and server ports are refused with the 'they must differ' message.
        final String equal = Host.console( "connectorPort$Long=" + free + "\nserverPort$Long=" + free + "\n", "I4jScript_Internal_491" );
        assertTrue( equal.contains( "both " + free + "; they must differ.\nI4jScript_Internal_491 -> true\n  gotoScreen(449)" ), equal );
    }

    @Test
    void theDefaultPortWalksDownPastTakenAndBoundPorts() throws Exception
    {
        // 8086 is an instance's port and 8087 is bound, so the default walks from 8087 past 8086
        // and lands on 8085, while serverPort stays 8004.
        instanceOnPort( 8086 );
        try( ServerSocket bound = new ServerSocket( 8087 ) )
        {
            final String out = Host.console( "sys.installationDir=" + dir + "\n", "I4jScript_Internal_467", "I4jScript_Internal_485",
                "I4jScript_Internal_486" );
            assertTrue( out.contains( "connectorPort = 8085\n  defaultConnectorPort = 8085\n  serverPort = 8004" ), out );
        }
    }

    @Test
    void theUnixUserAndGroupAreChosen() throws Exception
    {
        // The input offers nosuchuser and root, declines the unknown user with n, then gives
        // nobody and root, which become user and group.
        final String out = Host.run( "-c", "nosuchuser\nroot\nn\nnobody\nroot\n", "", "I4jScript_Internal_505", "I4jScript_Internal_515",
            "I4jScript_Internal_508", "user=I4jScript_Internal_507", "group=I4jScript_Internal_509" );
        assertTrue( out.contains( "The user nosuchuser does not exist on this system. Use it anyway?" ), out );
        assertTrue( out.contains( "I4jScript_Internal_508 -> true" ), out );
        assertTrue( out.contains( "  user = nobody\n" ) && out.contains( "  group = root\n" ), out );

        // Without console input the combo boxes preselect nobody as user and bin as group.
        final String gui = Host.run( "", "", "", "I4jScript_Internal_505", "I4jScript_Internal_511", "I4jScript_Internal_513", "I4jScript_Internal_512" );
        assertTrue( gui.contains( "JComboBox tooltip=The user FusionReactor runs as selected=nobody" ), gui );
        assertTrue( gui.contains( "JComboBox tooltip=The group FusionReactor runs as selected=bin" ), gui );
        assertTrue( gui.contains( "I4jScript_Internal_512 -> true" ), gui );
    }

    @Test
    void aUserOrGroupNotOnThisSystemIsConfirmedAndAnEmptyOneRefused() throws Exception
    {
        // Declining an unknown user makes 506 fail, while accepting an unknown group with y lets
        // it pass.
        final String user = Host.run( "-c", "n\n", "user=nosuchuser\ngroup=root\n", "I4jScript_Internal_505", "I4jScript_Internal_506" );
        assertTrue( user.contains( "The user nosuchuser does not exist" ) && user.contains( "I4jScript_Internal_506 -> false" ), user );
        final String group = Host.run( "-c", "y\n", "user=root\ngroup=nosuchgroup\n", "I4jScript_Internal_505", "I4jScript_Internal_506" );
        assertTrue( group.contains( "The group nosuchgroup does not exist" ) && group.contains( "I4jScript_Internal_506 -> true" ), group );
        // An empty user fails 506 with the request to enter both values.
        final String empty = Host.console( "user=\ngroup=root\n", "I4jScript_Internal_505", "I4jScript_Internal_506" );
        assertTrue( empty.contains( "Please enter a user and a group." ) && empty.contains( "I4jScript_Internal_506 -> false" ), empty );
    }

    @Test
    void theWizardShowsItsTextsAndButtons() throws Exception
    {
        final String out = Host.run( "", "", "", "I4jScript_Internal_478", "I4jScript_Internal_516", "I4jScript_Internal_517",
            "I4jScript_Internal_522" );
        // The FRAM text names port 8087 when no connectorPort is given.
        assertTrue( out.contains( "framText = The FusionReactor Administration Manager (FRAM) runs its own Tomcat server, on port 8087" ), out );
        assertTrue( out.contains( "wizard setNextButtonText(Install)" ), out );
        assertTrue( out.contains( "wizard focusNextButton()" ), out );
        assertTrue( out.contains( "I4jScript_Internal_522 -> true" ), out );
        // In a console run, 516 sets no button text.
        assertFalse( Host.console( "", "I4jScript_Internal_516" ).contains( "setNextButtonText" ) );
    }
}
