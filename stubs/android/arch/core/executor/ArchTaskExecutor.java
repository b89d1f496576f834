// Stand-in for android.arch.core:runtime's ArchTaskExecutor (not served by the registry; see README.md, section "Stand-ins").
// Only what Room 1.1.1's runtime calls: getInstance, isMainThread, executeOnDiskIO.
package android.arch.core.executor;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ArchTaskExecutor {
    private static volatile ArchTaskExecutor sInstance;
    private final ExecutorService mDiskIO = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r);
        // These are daemon threads, unlike the library's, so pending disk work cannot keep the JVM
        // running.
        t.setDaemon(true);
        return t;
    });

    public static ArchTaskExecutor getInstance() {
        if (sInstance == null) {
            synchronized (ArchTaskExecutor.class) {
                if (sInstance == null) {
                    sInstance = new ArchTaskExecutor();
                }
            }
        }
        return sInstance;
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public void executeOnDiskIO(Runnable runnable) {
        mDiskIO.execute(runnable);
    }
}
