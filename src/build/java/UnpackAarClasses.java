import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build helper, run by the JDK's single-file source launcher from maven-antrun-plugin.
 * Usage: UnpackAarClasses OUTPUT_DIR AAR_PATH_LIST [OUTPUT_DIR AAR_PATH_LIST]...
 * AAR_PATH_LIST is File.pathSeparator-separated (may be empty). Expands classes.jar (and any
 * libs/*.jar) of each AAR into OUTPUT_DIR, skipping jar manifests and signature files.
 */
public class UnpackAarClasses {
    public static void main(String[] args) throws IOException {
        // Arguments must come as OUTPUT_DIR, AAR_PATH_LIST pairs, so an odd count is rejected
        // before anything is written.
        if (args.length % 2 != 0) {
            throw new IllegalArgumentException("expected pairs: OUTPUT_DIR AAR_PATH_LIST ...");
        }
        for (int i = 0; i < args.length; i += 2) {
            // The path is made absolute and normalized so the startsWith check in expand compares
            // whole path elements in the same form.
            Path out = Paths.get(args[i]).toAbsolutePath().normalize();
            Files.createDirectories(out);
            int aars = 0;
            int files = 0;
            // An empty list splits to a single empty string, which the blank check skips. Such a
            // pair still creates its directory and reports 0 AARs.
            for (String aar : args[i + 1].split(File.pathSeparator)) {
                if (aar.isBlank()) {
                    continue;
                }
                aars++;
                try (ZipFile zip = new ZipFile(aar.trim())) {
                    for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements(); ) {
                        ZipEntry e = en.nextElement();
                        String n = e.getName();
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            files += expand(zip.getInputStream(e), out);
                        }
                    }
                }
            }
            System.out.println("UnpackAarClasses: " + files + " files from " + aars + " AARs into " + out);
        }
    }

    private static int expand(InputStream jarBytes, Path out) throws IOException {
        int count = 0;
        try (ZipInputStream jar = new ZipInputStream(jarBytes)) {
            for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                String n = c.getName();
                if (c.isDirectory() || n.equals("META-INF/MANIFEST.MF")
                        || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) {
                    continue;
                }
                // Normalizing removes .. steps first. An entry named a/../../x resolves above out,
                // fails startsWith and aborts the whole run with an IOException.
                Path dest = out.resolve(n).normalize();
                if (!dest.startsWith(out)) {
                    throw new IOException("entry outside output dir: " + n);
                }
                Files.createDirectories(dest.getParent());
                // Only the current entry's bytes are copied, because the stream ends at the entry
                // boundary. When two jars hold the same path, the one expanded last wins.
                Files.copy(jar, dest, StandardCopyOption.REPLACE_EXISTING);
                count++;
            }
        }
        return count;
    }
}

