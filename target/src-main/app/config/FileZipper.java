package app.config;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileZipper {

    public boolean zipFile(File srcFile, File destFile) {
        boolean result = false;
        if (srcFile == null || !srcFile.exists()) return false;

        ZipOutputStream zOut = null;
        FileInputStream fInput = null;
        BufferedInputStream bInput = null;

        try {
            try {
                byte[] data = new byte[8192];
                fInput = new FileInputStream(srcFile);
                bInput = new BufferedInputStream(fInput, 8192);

                zOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destFile)));
                ZipEntry zipEntry = new ZipEntry(srcFile.getName());
                zOut.putNextEntry(zipEntry);

                int sourceBytesRead;
                while ((sourceBytesRead = bInput.read(data, 0, 8192)) != -1) {
                    zOut.write(data, 0, sourceBytesRead);
                }
            } catch (Throwable e) {
                // close whatever was opened before passing the failure on
                if (zOut != null) {
                    zOut.close();
                }
                if (fInput != null) {
                    fInput.close();
                }
                if (bInput != null) {
                    bInput.close();
                }
                throw e;
            }

            result = true;
            zOut.close();
            fInput.close();
            bInput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
