/*
 * Queues log lines in memory, has a background thread write them to files in a data folder, and
 * packs finished files for upload. Each file goes through three names. While open it is named by
 * its creation time in milliseconds with no extension. Once rotated it is that name plus ".txt".
 * Then getPendingUploads packs it into a timestamped ".zip" and deletes the text file. append()
 * queues lines and prepares the folder under the queue's lock, start() runs the thread that drains
 * the queue, and stop() ends it.
 */
package com.elranex.analytics.core;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 负责日志数据写入文件的类
 */
public class RecordWriter {
    /**
     * Counts the lines written to the current file; openNewFile resets it to 0.
     */
    public int lineCount = 0;
    private String folderPath; // 数据文件夹路径
    File currentFile; // 当前处理的文件
    private BufferedWriter writer; // 当前文件的写入器

    private Thread writeThread; // 文件写入线程

    /**
     * Set by rotateFile to whether a writer opened, and cleared when the writer thread exits, so
     * the next append rotates to a new file.
     */
    private boolean folderReady; // 当前文件夹是否创建

    private final LinkedList<String> pendingLines; // 待写入文件的数据缓冲队列
    private FilenameFilter zipFilter; // 上传zip 的过滤器
    private FilenameFilter txtFilter; // 已重命名为txt的文件的过滤器
    /**
     * Names without a dot are the open or leftover data files, since those are named by
     * milliseconds alone.
     */
    private FilenameFilter plainFilter; //获得无扩展名的单独的数据文件

    public RecordWriter(Context context) {
        if (AnalyticsConfig.useExternalStorage) {
            folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tima_analytics/";
        } else {
            folderPath = context.getFilesDir().getAbsolutePath() + "/record/";
        }

        zipFilter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".zip");
            }
        };

        txtFilter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".txt");
            }
        };

        plainFilter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return ! name.contains(".");
            }
        };

        pendingLines = new LinkedList<>();

        // On this first call currentFile is null, so extension-less files left from an earlier run
        // are renamed to .txt before a new file is opened.
        prepareFolder();

        Logger.debug("Fs", "Folder Ready:" + folderReady);

    }

    /**
     * 将指定的文件压缩
     * @param txts 准备进行压缩的文件
     * @return 返回压缩文件的路径
     */
    private String zipFiles(File[] txts) {
        // The zip is named by the current time in milliseconds; entries are copied through a 1 <<
        // 16 = 65536 byte buffer.
        String zipPath = folderPath + System.currentTimeMillis() + ".zip";
        Logger.debug("Fs", "doZip:" + zipPath + ", txts length:" + txts.length);

        ZipOutputStream zos = null;

        try {
            zos = new ZipOutputStream(new FileOutputStream(zipPath));
            byte[] copyBuffer = new byte[1 << 16];
            for (File txt : txts) {
                zos.putNextEntry(new ZipEntry(txt.getName()));

                writeFileToZip(zos, txt, copyBuffer );

                zos.closeEntry();

                // A text file is deleted only after its entry is closed, so a file whose copy
                // throws is kept.
                txt.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // null tells getPendingUploads() to add no path. The file that failed, and those
            // after it, stay for a later zip.
            return null;
        } finally {
            closeQuietly(zos);
        }

        return zipPath;
    }

    public static void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try{
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * 将指定的无扩展名的数据文件重命名为.txt文件
     * @param plain 无扩展名的数据文件
     */
    private void renameToTxt(File plain) {
        // Appends ".txt" to the full path, so ".../record/1234" becomes ".../record/1234.txt". A
        // failed rename is only logged.
        File text = new File( plain.getAbsolutePath() + ".txt");

        if (plain.renameTo(text)) {
            Logger.debug("Fs", "File Rename OK:" + text.getName());
        } else {
            Logger.debug("Fs", "File Rename Error:" + text.getName());
        }
    }

    /**
     * 将指定的文件写入到压缩文件流中
     * @param zos 压缩流
     * @param fileToZip 准备压缩的文件
     * @param buffer 复制缓冲区
     * @throws IOException a failed read or write, so the caller keeps the file
     */
    private void writeFileToZip(ZipOutputStream zos, File fileToZip, byte[] buffer) throws IOException {
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(fileToZip);

            int readBytes = 0;

            while (-1 != (readBytes = fis.read(buffer))) {
                zos.write(buffer, 0, readBytes);
            }
        } finally {
            closeQuietly(fis);
        }
    }

    /**
     * 将指定的字符串写入到文件中
     * @param line 准备写入的每条日志数据
     * @param isEnough 是否立即刷新写入器
     * @return 是否写入成功
     */
    private boolean writeLine(String line, boolean isEnough) {
        // Returns false when no writer is open or the write throws; either way the line is not in
        // the file.
        if (null != writer) {
            try {
                writer.write(line + "\n");

                if (isEnough) {
                    writer.flush();
                }

                return true;
            } catch (IOException e) {
                Logger.error("Fs", "Error while write data:" + e.getMessage());
                e.printStackTrace();
            }
        } else {
            Logger.error("Fs", "writer is null");
        }

        return false;
    }

    /**
     *  创建指定的目录
     * @return 是否创建成功
     */
    private boolean prepareFolder() {
        if (folderReady) {
            return true;
        }

        File folder = new File(folderPath);

        // If the folder can't be created, folderReady stays false and append drops every line.
        boolean exist = folder.exists() || folder.mkdirs();

        if (exist) {
            rotateFile();
        }

        return folderReady;
    }

    private void flushPending() {
         synchronized (pendingLines) {
            for (String line : pendingLines) {
                // With linesPerFlush 10, the first ten lines of a file (count 0 to 9) stay
                // buffered, and from the eleventh on each write flushes. Rotation comes after the
                // count passes maxLinesPerFile, so with 100 a file holds 101 lines.
                if (writeLine(line, lineCount >= AnalyticsConfig.linesPerFlush)) {
                    lineCount ++;

                    if (lineCount > AnalyticsConfig.maxLinesPerFile) {
                        rotateFile();
                    }
                } else {
                    Logger.debug("Fs", "Write line failed! Try new File!");
                    // After a failed write a new file is opened. The failed line is not retried,
                    // since the whole queue is cleared below.
                    rotateFile();
                }
            }

            pendingLines.clear();
        }
    }

    /**
     * The writer is closed first so buffered lines reach the file before it is renamed. The new
     * file is opened last so the rename never touches it.
     */
    private void rotateFile() {
        closeCurrentFile();
        renameOldFiles();
        folderReady = openNewFile();
    }

    /**
     * 将当前文件重命名为.txt文件；若没有当前文件，则将文件夹中所有无扩展名的文件重命名
     */
    private void renameOldFiles() {
        Logger.debug("Fs", "renameCurrentFile");
        if (currentFile != null) {
            Logger.debug("Fs", "renameCurrentFile, curFile is Null");
            renameToTxt(currentFile);
        } else {
            // With no current file, as on the first call, every extension-less file in the folder
            // is renamed.
            File[] plains = new File(folderPath).listFiles(plainFilter);

            if (plains != null) {
                for (File plain : plains) {
                    renameToTxt(plain);
                }
            }
        }
    }

    /**
     * 打开指定的文件进行写入
     * @return 是否打开成功
     */
    private boolean openNewFile() {
        Logger.debug("Fs", "New FIle");

        lineCount = 0;

        currentFile = new File(folderPath + System.currentTimeMillis());
        try {
            // Append mode extends an existing file of the same name rather than truncating it.
            writer = new BufferedWriter(new FileWriter(currentFile, true));
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error("Fs", "Error open File Writer");
            return false;
        }

        return true;
    }

    /**
     * 将当前处理的文件关闭
     */
    private void closeCurrentFile() {
        Logger.debug("Fs", "closeCurrentFile");

        if (null != writer) {
            closeQuietly(writer);
            writer = null;
        }

    }

    /**
     * 开始进行类似于队列生产者消费者模式的文件异步写入
     */
    public synchronized void start() {
        // A second start is ignored while a thread exists.
        if (null != writeThread) {
            Logger.debug("Fs", "Fs already started!");
            return;
        }

        writeThread = new Thread() {
            @Override
            public void run() {
                while (writeThread != null) {
                    synchronized (pendingLines) {

                        try {
                            // wait releases the lock so append can queue. The thread wakes on
                            // notify or after 5000 ms, and each loop rechecks writeThread, so
                            // stop() is seen on the next wakeup.
                            pendingLines.wait(5000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (pendingLines.size() > 0) {
                            flushPending();
                        }
                    }
                }


                // The file is closed here but not renamed; the next rotateFile() renames it.
                // Under the queue's lock, as append() prepares the folder under it.
                synchronized (pendingLines) {
                    closeCurrentFile();

                    folderReady = false;
                }

                Logger.debug("Fs", "Fs write Thread is Gone!");
            }
        };

        writeThread.start();
    }

    /**
     * 将日志数据放入准备写入队列
     * @param log 日志
     */
    public void append(String log) {

        Logger.debug("Fs", "append:" + log);

        // Lines are queued only while a file is open; otherwise they are dropped with an error
        // log. The folder is prepared under the queue's lock, so one caller opens the file.
        synchronized (pendingLines) {
            if (prepareFolder()) {
                pendingLines.addLast(log);
                pendingLines.notifyAll();
            } else {
                Logger.error("Fs", "File not ready!");
            }
        }
    }

    public synchronized  void stop() {
        if (null != this.writeThread) {
            Thread thread = this.writeThread;
            // Cleared before the notify so the woken thread leaves its loop; join then waits for
            // it to close the file.
            this.writeThread = null;
            synchronized (pendingLines) {
                pendingLines.notifyAll();
            }

            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取已经数据记录文件列表
     *
     * @return 如果存在已经压缩的数据文件，则将压缩好的文件返回。
     * 否则将目录中已有的数据文件进行压缩处理，并以压缩文件形式返回
     */
    public List<String> getPendingUploads() {
        List<String> paths = null;
        File folder = new File(folderPath);
        File[] zips = folder.listFiles(zipFilter);

        // Existing zips are returned without packing new text files, so a zip whose upload failed
        // is retried before more text files are packed.
        if (null != zips && zips.length > 0) {
            paths = new ArrayList<>();

            for (File f : zips) {
                paths.add(f.getAbsolutePath());
            }

            return paths;
        }

        File[] old = folder.listFiles(txtFilter);


        if (null != old && old.length >0) {
            paths = new ArrayList<>();

            String targetPathZipFiles = zipFiles(old);


            if (null != targetPathZipFiles) {
                paths.add(targetPathZipFiles);
            }
        }


        // Null when there are neither zips nor text files; an empty list when packing failed.
        return paths;
    }
}
