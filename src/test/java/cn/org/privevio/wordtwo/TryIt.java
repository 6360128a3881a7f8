package cn.org.privevio.wordtwo;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start example (README): mvn -B -q test-compile exec:java. Runs DemoRun under Robolectric.
 */
public class TryIt {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(DemoRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric's main thread and Glide's pools are not daemons: leave explicitly.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
