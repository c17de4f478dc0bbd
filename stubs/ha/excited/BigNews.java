// Stand-in for BigNews (ha.excited), a binary patch library no registry serves: make() applies a
// bsdiff patch to the old file and writes the new one, handing the work on to jbsdiff.
package ha.excited;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import io.sigpipe.jbsdiff.Patch;

public class BigNews {
    /** Writes newFile from oldFile and patchFile; false when any step fails. */
    public static boolean make(String oldFile, String newFile, String patchFile) {
        try (OutputStream out = new FileOutputStream(newFile)) {
            Patch.patch(Files.readAllBytes(Paths.get(oldFile)), Files.readAllBytes(Paths.get(patchFile)), out);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
