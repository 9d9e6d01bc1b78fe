/*
 * Collects the names of local user accounts and groups, sorts them, and publishes them with a
 * default selection for the user and group form. On macOS it reads the output of the dscl listing
 * commands; elsewhere it takes the first colon-separated field of each line in /etc/passwd and
 * /etc/group. Both lists share one comparator that moves names starting with "_" after all others.
 * The results go into the context variables "users", "groups", "defaultUser" and "defaultGroup",
 * which the combo-box and validation scripts read, so this has to run before them.
 */
import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;

public class I4jScript_Internal_505 extends Script {
    private static final long serialVersionUID = 1L;

    private void eval(com.install4j.api.context.InstallerContext context, com.install4j.api.screens.InstallerScreen screen, com.install4j.api.formcomponents.FormEnvironment environment) throws Exception {
        List<String> userNames = new LinkedList<String>();
        List<String> groupNames = new LinkedList<String>();
        if (Util.isMacOS()) {
            // dscl prints one name per line, so whole lines are collected unchanged.
            Scanner userScanner = new Scanner(Runtime.getRuntime().exec("dscl . -list /Users").getInputStream());
            Scanner groupScanner = new Scanner(Runtime.getRuntime().exec("dscl . -list /Groups").getInputStream());
            while (userScanner.hasNextLine()) {
                userNames.add(userScanner.nextLine());
            }
            while (groupScanner.hasNextLine()) {
                groupNames.add(groupScanner.nextLine());
            }
            userScanner.close();
            groupScanner.close();
        } else {
            //other unix systems: first field of each line is the name
            Scanner userScanner = new Scanner(new File("/etc/passwd"));
            Scanner groupScanner = new Scanner(new File("/etc/group"));
            userScanner.useDelimiter(":");
            groupScanner.useDelimiter(":");
            while (userScanner.hasNextLine()) {
                // With ":" as the delimiter, next() returns the text before the first colon, and
                // the nextLine() after it discards the rest of the record so the next pass starts
                // on a fresh line.
                userNames.add(userScanner.next());
                userScanner.nextLine();
            }
            while (groupScanner.hasNextLine()) {
                groupNames.add(groupScanner.next());
                groupScanner.nextLine();
            }
            userScanner.close();
            groupScanner.close();
        }

        Comparator hiddenLast = new Comparator() {
            public int compare(Object object1, Object object2) {
                //place "_" items last
                String s1 = object1.toString();
                String s2 = object2.toString();
                boolean firstHidden = s1.startsWith("_");
                boolean secondHidden = s2.startsWith("_");
                // Whether a name is hidden is decided first, then plain String order; for example
                // daemon, _www, root sorts to daemon, root, _www.
                return firstHidden != secondHidden ? (firstHidden ? 1 : -1) : s1.compareTo(s2);
            }
        };
        Collections.sort(userNames, hiddenLast);
        Collections.sort(groupNames, hiddenLast);

        // The index is taken after sorting, so it points into the sorted arrays stored below, in
        // the same order that the combo boxes are expected to list them.
        int defaultUserIndex = userNames.indexOf("nobody");
        int defaultGroupIndex = groupNames.indexOf("bin");

        //select the first entry if nobody or bin is not available
        if (defaultUserIndex == -1)
            defaultUserIndex = 0;
        if (defaultGroupIndex == -1)
            defaultGroupIndex = 0;

        //set values in the context
        context.setVariable("users", userNames.toArray(new String[0]));
        context.setVariable("groups", groupNames.toArray(new String[0]));

        //set selected indexes
        context.setVariable("defaultUser", defaultUserIndex);
        context.setVariable("defaultGroup", defaultGroupIndex);
    }

    protected Object evaluate(Object[] args) throws Exception {
        eval(
            (InstallerContext)args[0],
            (InstallerScreen)args[1],
            (FormEnvironment)args[2]
        );
        return null;
    }

}
