package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * File work run on FileWriteConfig's writer thread, by kind. Kind 18 (ArkApplication, at start)
 * keeps the log folder within FileWriteConfig's bounds: files older than retentionDays go, then
 * the oldest until the folder holds at most maxTotalBytes.
 */
public final class FileTask implements Runnable {
    public final int kind;
    public final File dir;

    public FileTask(int kind, File dir) {
        this.kind = kind;
        this.dir = dir;
    }

    @Override
    public void run() {
        if (kind != 18) {
            return;
        }
        File[] files = dir.listFiles(File::isFile);
        if (files == null) {
            return;
        }
        long cutoff = System.currentTimeMillis() - FileWriteConfig.retentionDays * 24L * 60L * 60L * 1000L;
        List<File> kept = new ArrayList<>();
        for (File file : files) {
            if (file.lastModified() < cutoff) {
                file.delete();
            } else {
                kept.add(file);
            }
        }
        kept.sort(Comparator.comparingLong(File::lastModified));
        long total = 0L;
        for (File file : kept) {
            total += file.length();
        }
        for (File file : kept) {
            if (total <= FileWriteConfig.maxTotalBytes) {
                break;
            }
            total -= file.length();
            file.delete();
        }
    }
}
