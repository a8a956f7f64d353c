import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android part of the Maven build, run by exec-maven-plugin from the project folder:
 * unpacks the AARs that maven-dependency-plugin copied to target/aars (their classes go to
 * target/classes, the test AARs' to target/test-classes), rewrites their res/ folders into the
 * syntax Debian's aapt v1 reads, runs aapt over the app's res and theirs into
 * target/android/resources.ap_ and R.java, and gives each library package an R whose nested
 * classes extend the app's.
 * Usage: java build/AndroidBuild.java path/to/framework-res.apk
 */
public class AndroidBuild {
    static final Path TARGET = Paths.get("target");
    static final Path R_DIR = TARGET.resolve("generated-sources/r");
    static final String APP_PACKAGE = "com.evdefen.timebook";

    public static void main(String[] args) throws Exception {
        // -m makes aapt write R.java under package subfolders of -J, which is where appR below
        // looks for it; args[0] is the platform jar given to -I, and running without it throws
        // ArrayIndexOutOfBoundsException.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", args[0], "-J", R_DIR.toString(),
                "-F", TARGET.resolve("android/resources.ap_").toString(), "-S", "src/main/res"));
        Files.createDirectories(R_DIR);
        Files.createDirectories(TARGET.resolve("android/assets"));
        // Test AARs give classes only; their resources are never unpacked or passed to aapt.
        // Files.list fails if target/aars/test does not exist.
        unpackClasses(TARGET.resolve("aars/test"), TARGET.resolve("test-classes"));
        Map<String, String> macros = new HashMap<>();
        Set<String> packages = new TreeSet<>();
        List<Path> resFolders = new ArrayList<>();
        for (Path aar : unpackClasses(TARGET.resolve("aars/main"), TARGET.resolve("classes"))) {
            // Example: foo-1.2.aar unpacks to target/aar-res/foo-1.2, and its entries keep their
            // res/ prefix, hence res.resolve("res") below.
            Path res = TARGET.resolve("aar-res").resolve(aar.getFileName().toString().replace(".aar", ""));
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                // Every main AAR must hold AndroidManifest.xml; getEntry returns null otherwise
                // and getInputStream throws.
                String manifest = new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes());
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                // An AAR whose manifest has no package attribute gets no generated R.
                if (m.find()) packages.add(m.group(1));
                boolean hasRes = false;
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (!e.getName().startsWith("res/") || e.isDirectory() || tooNew(e.getName())) continue;
                    Path out = res.resolve(e.getName());
                    Files.createDirectories(out.getParent());
                    Files.write(out, zip.getInputStream(e).readAllBytes());
                    hasRes = true;
                }
                // An AAR with no usable resources adds no -S folder but can still get an R.
                if (hasRes) resFolders.add(res.resolve("res"));
            }
        }
        // aapt v1 knows no <macro>: collect them all, then drop each and put its value in its place
        List<Path> xmlFiles = new ArrayList<>();
        for (Path res : resFolders) {
            try (Stream<Path> s = Files.walk(res)) {
                s.filter(p -> p.toString().endsWith(".xml")).forEach(xmlFiles::add);
            }
        }
        // Matches only macros whose value is plain text with no nested tags; the trailing
        // whitespace is eaten so removal leaves no blank line.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
        // All files are read before any is rewritten, because a macro may be used in another AAR's
        // files; with a repeated name the last file read wins.
        for (Path p : xmlFiles) {
            Matcher m = macro.matcher(Files.readString(p));
            while (m.find()) macros.put(m.group(1), m.group(2));
        }
        for (Path p : xmlFiles) {
            String text = Files.readString(p);
            String original = text;
            text = macro.matcher(text).replaceAll("");
            if (text.contains("@macro/")) {
                Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(text);
                // Every @macro/ name used must be defined somewhere, or quoteReplacement gets null
                // and the build stops with NullPointerException.
                text = m.replaceAll(r -> Matcher.quoteReplacement(macros.get(r.group(1))));
            }
            // Matches values, values-v21 and every other qualified values folder.
            if (p.getParent().getFileName().toString().startsWith("values")) {
                text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                text = Pattern.compile("<attr\\b[^>]*name=\"android:[^\"]*\"[^>]*>").matcher(text)
                        .replaceAll(r -> Matcher.quoteReplacement(r.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
                text = text.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>",
                        "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                text = text.replaceAll("<attr name=\"android:lStar\"\\s*/>", "<attr name=\"android_lStar\" format=\"float\"/>");
            } else {
                // @+id creates the id when no values file declares it.
                text = text.replace("=\"@id/", "=\"@+id/");
            }
            // Unchanged files are not rewritten.
            if (!text.equals(original)) Files.writeString(p, text);
        }
        for (Path res : resFolders) {
            aapt.add("-S");
            aapt.add(res.toString());
        }
        Process process = new ProcessBuilder(aapt).inheritIO().start();
        if (process.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // the app's R keeps its constant ids; its nested classes open up so the libraries' R can extend them
        Path appR = R_DIR.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        // Ids stay constant; only the nested classes lose final. This relies on aapt writing
        // exactly "public static final class ".
        String r = Files.readString(appR).replace("public static final class ", "public static class ");
        Files.writeString(appR, r);
        Matcher nested = Pattern.compile("public static class (\\w+) \\{").matcher(r);
        StringBuilder classes = new StringBuilder();
        while (nested.find()) {
            classes.append("    public static final class ").append(nested.group(1)).append(" extends ")
                    .append(APP_PACKAGE).append(".R.").append(nested.group(1)).append(" {}\n");
        }
        // Keeps the app's own R from being overwritten by a subclass of itself.
        packages.remove(APP_PACKAGE);
        for (String pkg : packages) {
            Path out = R_DIR.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            // Every library R gets the same empty nested classes, so library code reads the app's
            // ids through inheritance.
            Files.writeString(out, "package " + pkg + ";\n\npublic final class R {\n" + classes + "}\n");
        }
    }

    /** Resource folders with a -vNN qualifier above 29 need a newer aapt. */
    static boolean tooNew(String entry) {
        // Example: "res/values-v31/x.xml" gives 31 and is skipped; "res/layout-sw600dp-v21/a.xml"
        // gives 21 and is kept. Folders with no -vNN are always kept.
        Matcher m = Pattern.compile("^res/[^/]*-v(\\d+)[/-]").matcher(entry);
        return m.find() && Integer.parseInt(m.group(1)) > 29;
    }

    /** Unzips the classes.jar and libs/*.jar of each AAR in the folder into the output folder. */
    static List<Path> unpackClasses(Path folder, Path output) throws IOException {
        List<Path> aars;
        try (Stream<Path> s = Files.list(folder)) {
            // Sorted so a class found in two AARs ends up as the one from the AAR that sorts last.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    // Only a top-level classes.jar and jars directly or indirectly under libs/ are
                    // read.
                    if (!e.getName().equals("classes.jar") && !e.getName().matches("libs/.*\\.jar")) continue;
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                            // Non-class entries of the jars, such as META-INF files, are dropped.
                            if (c.isDirectory() || !c.getName().endsWith(".class")) continue;
                            Path out = output.resolve(c.getName());
                            Files.createDirectories(out.getParent());
                            // readAllBytes on a ZipInputStream reads only the current entry.
                            Files.write(out, jar.readAllBytes());
                        }
                    }
                }
            }
        }
        return aars;
    }
}
