/*
 * Static helpers for files on external storage: copying streams into files, preparing folders,
 * deleting trees, measuring sizes and free space, and saving bitmaps. Stream copies funnel through
 * writeStreamToFile, which saveStreamToFile and copyFileTo call after ensureFile has prepared the
 * parent folder. Most failures are caught and printed, and the method returns null, false, 0 or
 * the File as it stands instead of throwing. ROOT_DIR and IMAGE_DIR are public mutable statics
 * computed once at class load from the external storage directory.
 */
package com.jaltevia.android.webApp.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileUtils {

    public enum FileType {
        ZipFile, TxtFile, OtherFile
    }

    /**
     * Serves as both the read chunk and the output buffer size, so each loop pass moves at most
     * 1024 bytes.
     */
    private static int BUFFER_SIZE = 1024;
    /**
     * Concatenating the storage File gives its path text followed by a slash, so IMAGE_DIR can
     * append its folder name directly.
     */
    public static String ROOT_DIR = Environment.getExternalStorageDirectory() + "/jkx_app/";
    public static String IMAGE_DIR = ROOT_DIR + "image/";

    /**
     * 将流写入文件
     */
    public static File writeStreamToFile(File file, InputStream inputStream) {
        // Copies the stream into the file and returns the same File on success, or null if opening
        // or copying throws; the finally block closes the output streams and then the passed input
        // stream, so callers must not reuse it.
        BufferedInputStream inputBuff = new BufferedInputStream(inputStream);
        OutputStream outStream = null;
        BufferedOutputStream outBuff = null;
        byte[] b = new byte[BUFFER_SIZE];
        int len;
        try {
            outStream = new FileOutputStream(file);
            outBuff = new BufferedOutputStream(outStream, BUFFER_SIZE);
            // read returns -1 only at end of stream; a pass may read fewer than 1024 bytes, so
            // only the first len bytes of b are written.
            while ((len = inputBuff.read(b)) != -1) {
                outBuff.write(b, 0, len);
            }
            // Flushing inside the try means a failure to write the last buffered bytes is caught
            // here and turns the result into null.
            outBuff.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (outBuff != null) {
                    outBuff.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 将指定的流写入指定文件
     */
    public static File saveStreamToFile(String path, InputStream inputStream) {
        // Returns null when ensureFile throws or the copy fails; ensureFile only prepares the
        // parent folder, and the file itself comes into being when FileOutputStream opens it.
        File file = null;
        try {
            file = ensureFile(path, false);
            file = writeStreamToFile(file, inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static File ensureFile(String path, boolean isFloder) throws IOException {
        // Never creates the file itself: with isFloder true the whole path is made as directories,
        // otherwise only missing parent folders are, and an existing path is returned untouched.
        File file = new File(path);
        // 不是文件夹时，父目录不存在则先创建父目录
        if (!file.exists()) {
            if (isFloder) {
                file.mkdirs();
            } else {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                    // Only on this branch is the returned File rebuilt from its absolute path.
                    file = new File(file.getAbsolutePath());
                }
            }
        }
        return file;
    }

    public static Object[] openUrlStream(String url) throws IOException {
        // Returns a two-element array: index 0 is the boxed content length, -1 when the server
        // sends none, and index 1 is the open response stream, which the caller must close.
        // IOException from connecting or reading propagates.
        InputStream inputStream = null;
        int contentLength = 0;
        HttpURLConnection urlConnection = null;
        try {
            URL fileUrl = new URL(url);
            urlConnection = (HttpURLConnection) fileUrl.openConnection();
            inputStream = urlConnection.getInputStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        contentLength = urlConnection.getContentLength();
        return new Object[]{contentLength, inputStream};
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String filePath) {
        // For a directory each child goes through deleteDirectory, whose results are ignored,
        // before the directory itself; the return value is only that last delete, so it is false
        // if any child remained. A missing path returns false.
        File file = new File(filePath);
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                for (File f : file.listFiles()) {
                    deleteDirectory(f);
                }
            }
            return file.delete();
        }
        return false;
    }

    /**
     * 复制单个文件
     *
     * @param newPath String 复制后路径，如：f:/aaa/bb.txt
     * @param oldPath String 原文件路径，如：c:/aaa/bb.txt
     * @return File 复制后的文件，失败时为null
     */
    public static File copyFileTo(String newPath, String oldPath) {
        InputStream fileInputStream = null;
        // Destination comes first in the parameters. Returns null when the source is missing or
        // not a regular file, or when preparing or copying fails; writeStreamToFile already closes
        // the input stream, and the finally block closes it again.
        File sourceFile = new File(oldPath);
        if (!sourceFile.exists() || !sourceFile.isFile()) {
            return null;
        }
        try {
            fileInputStream = new BufferedInputStream(new FileInputStream(sourceFile));
            return writeStreamToFile(ensureFile(newPath, false), fileInputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String saveBitmap(Bitmap bm, String path, String picName) {
        // Creates the directory if missing, deletes any file with the same name, then writes the
        // bitmap compressed at quality 100. The returned string is path joined directly to
        // picName, whether or not the write succeeded.
        try {
            if (!FileUtils.fileExists(path)) {
                FileUtils.createDirectory(path);
            }
            File f = new File(path, picName + ".png");
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path + picName;
    }

    /**
     * 创建目录
     */
    public static File createDirectory(String path) throws IOException {
        // Directories are made only while external storage reports MEDIA_MOUNTED; otherwise, or
        // when mkdirs fails, the File is returned with nothing created, and the body itself throws
        // no IOException.
        File file = new File(path);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileExists(String strFile) {
        File f = new File(strFile);
        if (f.isFile()) {
        }
        // True for any existing path, directory or regular file.
        return f.exists();
    }

    /**
     * 递归删除文件夹
     *
     * @param dir 将要删除的文件目录
     * @return boolean Returns "true" if all deletions were successful. If a deletion fails, the method stops attempting to delete and returns "false".
     */
    public static boolean deleteDirectory(File dir) {
        // Deletes depth first, children before their directory, and stops at the first failing
        // child, leaving siblings already deleted. Example: a/ holding b.txt and c/d.txt deletes
        // b.txt, d.txt, c, then a. A plain file skips the loop and is deleted directly; a missing
        // path returns false.
        if (dir.exists() && dir.isDirectory()) {
            String[] children = dir.list();
            // 递归删除目录中的子目录下
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDirectory(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        return dir.delete();
    }


    public static boolean exists2(String strFile) {
        boolean result;
        try {
            // Behaves like File.exists, except that any exception, such as the
            // NullPointerException a null path raises in the File constructor, yields false.
            result = new File(strFile).exists();
        } catch (Exception e) {
            return false;
        }
        if (result == false) {
            return false;
        }
        return true;
    }

    /**
     * 获取文件大小
     */
    public static long getFileSize(String filePath) {
        // Returns 0 for a missing path or a directory, so 0 cannot tell an empty file from an
        // absent one.
        long result = 0;
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            result = file.length();
        }
        return result;
    }

    /**
     * 获取SD卡可用空间
     *
     * @return Unit : KB
     */
    public static long getAvailableSpace() {
        // Returns free space in KB, 0 when StatFs fails, and -1 when storage is not mounted. Both
        // values are widened to long before multiplying, so 1,000,000 blocks of 4096 bytes give
        // 4,096,000,000 / 1024 = 4,000,000 without int overflow.
        long AvailableSpace = 0;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File sdcard = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(sdcard.getPath());
                long blockSize = stat.getBlockSize();
                long blocks = stat.getAvailableBlocks();
                AvailableSpace = (blocks * blockSize) / 1024;
            } catch (Exception e) {
                AvailableSpace = 0;
                e.printStackTrace();
            }
            return AvailableSpace;
        }
        return -1;
    }

    public static File[] listFiles2(String folderOfFiles) {
        File f1 = new File(folderOfFiles);
        File[] fs = f1.listFiles();
        // 列出目录下对象个数
        System.out.println("该目录下对象个数：" + fs.length);
        return fs;
    }

    /**
     * 获取文件,如果文件夹不存在,则创建文件夹和文件
     * param withBackup 如果文件存在是否备份
     */
    public static File touchFile(String folder, String fileName, boolean withBackup) {
        // Covers three cases: a missing folder gets the folder and an empty file; an existing file
        // is either kept and copied through copyFileTo when withBackup is set, or deleted and
        // recreated empty; an existing folder without the file leaves nothing created.
        // createNewFile throws when the folder could not be made, and that is caught below.
        File file = new File(folder + "/" + fileName);
        // 如果文件夹不存在,则创建文件夹,并创建文件
        try {
            File fileFolder = new File(folder);
            if (!fileFolder.exists()) {
                createDirectory(folder);
                file.createNewFile();
            } else if (file.exists()) {
                if (withBackup) {
                    copyFileTo(folder + "last_" + fileName, folder + fileName);
                } else {
                    file.delete();
                    file.createNewFile();
                }
            }
        } catch (IOException e) {

            e.printStackTrace();
        }
        return file;
    }

    /**
     * 重新创建文件
     * 如果文件存在则删除文件并重新创建
     */
    public static File recreateFile(String folder, String fileName) {
        // Follows touchFile without the backup branch: an existing file is emptied by delete and
        // recreate, while an existing folder without the file still gets no file.
        File file = new File(folder + "/" + fileName);
        // 如果文件夹不存在,则创建文件夹,并创建文件
        try {
            File fileFolder = new File(folder);
            if (!fileFolder.exists()) {
                createDirectory(folder);
                file.createNewFile();
            } else {
                if (file.exists()) {
                    file.delete();
                    file.createNewFile();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 取得文件(夹)大小，单位MB
     */
    public static double getSizeMb(String path) {
        // Errors print and report 0 MB. A missing path is not a directory, so sizeOfFile creates
        // an empty file there and reports 0.
        File f = new File(path);
        long size = 0;
        try {
            if (f.isDirectory()) {
                size = sizeOfDirectory(f);
            } else {
                size = sizeOfFile(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytesToMb(size);
    }

    /**
     * 取得文件夹大小, 单位：b
     */
    private static long sizeOfDirectory(File dir) throws Exception {
        File[] fList = dir.listFiles();
        long result = 0;
        // Recurses into subdirectories and counts every other entry through sizeOfFile.
        for (int i = 0; i < fList.length; i++) {
            if (fList[i].isDirectory()) {
                result += sizeOfDirectory(fList[i]);
            } else {
                result += sizeOfFile(fList[i]);
            }
        }
        return result;
    }

    /**
     * 取得文件大小, 单位：b；文件不存在时创建空文件
     */
    private static long sizeOfFile(File file) throws Exception {
        long size;
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            try {
                // On a freshly opened stream available() reports the bytes left to read, which is
                // used as the file's size.
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            file.createNewFile();
            size = 0;
        }
        return size;
    }

    /**
     * 取得字节转换为MB的值, 单位：MB
     */
    private static double bytesToMb(long bytes) {
        // Root locale symbols keep a dot as the decimal separator so Double.valueOf can parse the
        // text on any device. Example: 524,288 bytes / 1,048,576 = 0.5, formatted by "#.00" as
        // ".50", parsed back as 0.5; zero bytes gives ".00", which parses as 0.0.
        DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Double.valueOf(decimalFormat.format((double) bytes / (1024 * 1024)));
    }
}
