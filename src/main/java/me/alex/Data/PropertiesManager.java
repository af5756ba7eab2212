/*
 * Wraps a java.util.Properties map backed by one file: the constructor creates the file if needed
 * and loads it, the mutators change only memory, and store writes the whole map back. Callers must
 * call store after changes to keep them. I/O errors are printed to stderr rather than thrown.
 */
package me.alex.Data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class PropertiesManager {
    private Properties properties = new Properties();
    private String file;

    public PropertiesManager(String file) {
        this.file = file;

        // Parent folders are created first because createNewFile fails when the directory is
        // missing; on failure the map simply stays empty.
        File f = new File(file);
        if (!f.exists()) {
            f.getParentFile().mkdirs();
            try {
                f.createNewFile();
            } catch (Exception e) {
                System.err.println(e.getMessage());
            }
        }

        try (FileInputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
    }

    public String getProperty(String pName) {
        return properties.getProperty(pName);
    }

    public void store(){
        try (FileOutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        }
        catch(Exception e) {
            System.err.println(e.getMessage());
        }
    }

    public void setItem(String key, String value) {
        properties.setProperty(key, value);
    }

    public void close(){
        properties = null;
    }

    public void remove(String key) {
        properties.remove(key);
    }

    /**
     * Keys are copied into an array first, so removing entries inside the loop does not change the
     * key set being walked.
     */
    public void removeContaining(String contain) {
        String[] keys = properties.keySet().toArray(new String[0]);
        for(int i = 0; i < keys.length && keys[i] != null; i++) {
            if(keys[i].contains(contain)) {
                remove(keys[i]);
            }
        }
    }

    /**
     * Moves a value from one key to another; on its own, nothing is written to disk.
     */
    public void setKey(String oldKey, String newKey) {
        String oldVal = properties.getProperty(oldKey);
        remove(oldKey);
        setItem(newKey, oldVal);
    }

    /**
     * Reverse lookup by value, ignoring case; it returns the first match in the map's hash order,
     * not the order of the file, and null when no value matches.
     */
    public String getKey(String property) {
        String[] keys = properties.keySet().toArray(new String[0]);
        for (int i = 0; i < properties.size(); i++) {
            if(properties.getProperty(keys[i]).equalsIgnoreCase(property)) {
                return keys[i];
            }
        }
        return null;
    }

    /**
     * The index follows the key set's hash order, so positions can shift after keys are added or
     * removed; an index outside 0 to getSize()-1 throws.
     */
    public String getKey(int keyLoc) {
        String[] keys = properties.keySet().toArray(new String[0]);
        return keys[keyLoc];
    }

    public boolean containsKey(String key) {
        return properties.containsKey(key);
    }

    public void clear() {
        properties.clear();
    }

    /**
     * Renames every key that contains oldContain by replacing its first occurrence. For key
     * "shop.old.price" with "old" to "new", j stops at 5 and the key becomes "shop.new.price".
     */
    public void setKeyContaining(String oldContain, String newContain) {
        String[] keys = properties.keySet().toArray(new String[0]);
        for(int i = 0; i < keys.length && keys[i] != null; i++) {
            if(keys[i].contains(oldContain)) {
                for(int j = 0; j + oldContain.length() <= keys[i].length(); j++) {
                    if(keys[i].substring(j, j + oldContain.length()).equals(oldContain)) {
                        setKey(keys[i], keys[i].substring(0, j) + newContain + keys[i].substring(j + oldContain.length(), keys[i].length()));
                        // the old key is gone now, so only the first occurrence is replaced
                        break;
                    }
                }
            }
        }
    }

    public int getSize() {
        return properties.size();
    }
}
