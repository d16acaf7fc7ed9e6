/*
 * Stand-in for the Cocos engine's script bridge: there is no script engine here, so each script
 * line that the app evaluates is printed and kept in evaluated, in order.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> evaluated = new ArrayList<>();

    public static int evalString(String script) {
        System.out.println("[script] " + script);
        synchronized (evaluated) {
            evaluated.add(script);
        }
        return 1;
    }
}
