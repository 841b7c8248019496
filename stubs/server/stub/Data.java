/*
 * Each call rereads the named file as UTF-8 from the stubs/data folder.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reads the stand-in's data files from stubs/data. */
public class Data {

    private static File dir() {
        File here = new File("stubs/data");
        return here.isDirectory() ? here : new File(System.getProperty("user.dir"), "stubs/data");
    }

    public static String text(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir(), name).toPath()), StandardCharsets.UTF_8);
    }

    public static JSONObject object(String name) throws Exception {
        return new JSONObject(text(name));
    }

    public static JSONArray array(String name) throws Exception {
        return new JSONArray(text(name));
    }

    public static byte[] bytes(String name) throws IOException {
        return Files.readAllBytes(new File(dir(), name).toPath());
    }
}
