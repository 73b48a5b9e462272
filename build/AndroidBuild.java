/*
 * Unpacks the AARs, then runs aapt once over the app's resources with every library's resources as
 * further -S folders, and only then reads the R.txt that aapt wrote to give each library an R.java
 * with the app's values. The steps must run in that order, because library R classes take their
 * values from aapt's output. libRes and libSymbols carry what the unpacking found to the aapt call
 * and to the R writer.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by the pom (maven-antrun-plugin) before compiling: unpacks each AAR that
 * maven-dependency-plugin copied to target/aars (classes.jar into target/classes, or into
 * target/test-classes for androidx.test), runs Debian's aapt over the app's and the libraries'
 * resources (R for the app, the resource package that Robolectric loads), writes each library's R
 * from its R.txt with the app's values, and the test_config.properties that points Robolectric
 * at them. Arguments: the project's folder and the build folder.
 */
public class AndroidBuild {
    /**
     * The platform's resource package, passed to aapt with -I so that the app's resources can
     * refer to android: resources.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Captures the first package="..." attribute of a manifest read as text.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        // Both arguments are required; the paths are made absolute because they are written into
        // the properties file.
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = Paths.get(args[1]).toAbsolutePath();
        Path aars = target.resolve("aars");
        Path resOut = target.resolve("aar-res");
        Path rOut = target.resolve("generated-sources/r");
        Files.createDirectories(target.resolve("classes"));
        Files.createDirectories(target.resolve("test-classes"));
        // Clears the output of the last run, so the resources or R of an AAR that is no longer
        // present do not linger.
        deleteTree(resOut);
        deleteTree(rOut);
        Files.createDirectories(rOut);

        List<Path> libRes = new ArrayList<>();
        // Keyed by package, so R classes are written in sorted order, and a later AAR with the
        // same package replaces the earlier one's R.txt.
        Map<String, Path> libSymbols = new TreeMap<>();
        List<Path> all;
        try (Stream<Path> s = Files.walk(aars)) {
            // Sorted, so the order of the -S folders, and with it the aapt command, is the same on
            // every run.
            all = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : all) {
            // AARs under aars/androidx/test give only classes, into test-classes; their resources
            // and R.txt are skipped.
            boolean test = aars.relativize(aar).toString().startsWith("androidx/test");
            Path classes = target.resolve(test ? "test-classes" : "classes");
            // For example, core-1.0.aar unpacks into aar-res/core-1.0.
            String name = aar.getFileName().toString().replace(".aar", "");
            Path dir = resOut.resolve(name);
            String pkg = null;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // Both classes.jar and any jar under libs/ are extracted into the same folder;
                    // a class that appears in two jars ends up as the one written last.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unzipClasses(zip.getInputStream(e), classes);
                    } else if (!test && n.startsWith("res/")) {
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        if (n.startsWith("res/values") && n.endsWith(".xml")) {
                            // Rewrites the short id form before aapt reads it, so that <id
                            // name="foo"/> becomes <item type="id" name="foo"/>.
                            data = new String(data, StandardCharsets.UTF_8)
                                    .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                                    .getBytes(StandardCharsets.UTF_8);
                        }
                        // Entries keep their res/... path, so dir/res becomes a resource folder
                        // that aapt can read.
                        write(dir.resolve(n), data);
                    } else if (!test && n.equals("R.txt")) {
                        write(dir.resolve(n), zip.getInputStream(e).readAllBytes());
                    } else if (n.equals("AndroidManifest.xml")) {
                        Matcher m = PACKAGE.matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                        // When the manifest has no package attribute, pkg stays null and no R is
                        // written for this library.
                        if (m.find()) pkg = m.group(1);
                    }
                }
            }
            if (test) continue;
            if (Files.isDirectory(dir.resolve("res"))) libRes.add(dir.resolve("res"));
            // A library gets its own R only when it has both a package and an R.txt.
            if (pkg != null && Files.exists(dir.resolve("R.txt"))) libSymbols.put(pkg, dir.resolve("R.txt"));
        }

        // --auto-add-overlay lets the library folders add resources that the app's folder lacks;
        // the app's res is the first -S.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK,
                "-S", base.resolve("src/main/res").toString()));
        for (Path r : libRes) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        // -J writes the app's R.java into rOut, --output-text-symbols writes R.txt into target,
        // and -F writes the resource package that the properties file names.
        cmd.addAll(List.of("-J", rOut.toString(), "--output-text-symbols", target.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A failed aapt run stops the build before any library R is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            // R.txt lines look like "int id foo 0x7f080001" or "int[] styleable Foo { 0x0101,
            // 0x7f03 }". The limit of 4 keeps the brace list whole in the last field, and the key
            // is type plus name, e.g. "id foo".
            String[] f = line.split(" ", 4);
            if (f.length == 4) values.put(f[1] + " " + f[2], line);
        }
        String appPackage = null;
        Matcher m = PACKAGE.matcher(Files.readString(base.resolve("src/main/AndroidManifest.xml")));
        if (m.find()) appPackage = m.group(1);
        for (Map.Entry<String, Path> lib : libSymbols.entrySet()) {
            // aapt's -J has already written the app's own R, so that package is skipped rather
            // than overwritten.
            if (lib.getKey().equals(appPackage)) continue;
            writeLibraryR(lib.getKey(), lib.getValue(), values, rOut);
        }

        // Written under classes, so the file is on the classpath at
        // com/android/tools/test_config.properties.
        Path config = target.resolve("classes/com/android/tools/test_config.properties");
        write(config, ("android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_custom_package=" + appPackage + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** A library's R, with the fields its R.txt names and the values aapt gave the app. */
    static void writeLibraryR(String pkg, Path symbols, Map<String, String> values, Path rOut) throws IOException {
        // Keyed by resource type, so the nested classes come out sorted.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(symbols)) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            String app = values.get(f[1] + " " + f[2]);
            // A symbol that is missing from the app's R.txt is left out of the library's R.
            if (app == null) continue;
            String[] v = app.split(" ", 4);
            // An array needs the new int[] prefix, e.g. "int[] styleable Foo { 0x0101 }" becomes
            // "public static int[] Foo = new int[] { 0x0101 };".
            String value = v[0].equals("int[]") ? "new int[] " + v[3] : v[3];
            types.computeIfAbsent(f[1], t -> new StringBuilder())
                    .append("    public static ").append(v[0]).append(' ').append(f[2])
                    .append(" = ").append(value).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            src.append("  public static final class ").append(t.getKey()).append(" {\n")
                    .append(t.getValue()).append("  }\n");
        }
        src.append("}\n");
        // For example, package com.example.lib is written to rOut/com/example/lib/R.java.
        write(rOut.resolve(pkg.replace('.', '/')).resolve("R.java"), src.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void unzipClasses(InputStream in, Path into) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            // Jar manifests are skipped, so none of them lands in the classes folder.
            if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
            Path out = into.resolve(e.getName()).normalize();
            // Entries whose normalized path would leave the target folder, such as ../x.class, are
            // dropped.
            if (!out.startsWith(into)) continue;
            write(out, zip.readAllBytes());
        }
    }

    static void write(Path path, byte[] data) throws IOException {
        // Creates missing parent folders, so callers can write nested paths directly.
        Files.createDirectories(path.getParent());
        Files.write(path, data);
    }

    static void deleteTree(Path dir) throws IOException {
        // A folder that does not exist, as on a first build, is a no-op.
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts a/b before a, so each folder is emptied before it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
