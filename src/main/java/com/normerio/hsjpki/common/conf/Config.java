/*
 * Reads a fixed list of properties files from the classpath into one static Properties object. It
 * fills that object when the class is first initialized, and again on each constructor call or
 * load() call. The static getters and list methods all read that shared object.
 */
package com.normerio.hsjpki.common.conf;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;

public class Config {
   static final String[] CONFIG_FILES = {
      "config.properties",
      "cert.properties",
      "message.properties"
   };
   /**
    * Never cleared, so a reload merges into existing entries, and a key deleted from a file keeps
    * its old value.
    */
   private static Properties properties = new Properties();
   String placeholder = "";

   static {
      loadProperties();
   }

   public Config() {
      loadProperties();
   }

   public static String getProperty(String name) {
      return properties.getProperty(name);
   }

   public static String getProperty(String name, String defaultValue) {
      return properties.getProperty(name, defaultValue);
   }

   public static Enumeration propertyNames() {
      return properties.propertyNames();
   }

   public static void list(PrintStream stream) {
      properties.list(stream);
   }

   public static void list(PrintWriter writer) {
      properties.list(writer);
   }

   // Loads every config file found on the classpath into the shared properties;
   // later files override keys from earlier ones.
   private static void loadProperties() {
      boolean isAnyPropertiesLoaded = false;

      for(int index = 0; index < CONFIG_FILES.length; ++index) {
         // A name without a leading slash is resolved relative to this class's package directory.
         InputStream propertiesFile = Config.class.getResourceAsStream(CONFIG_FILES[index]);
         if (propertiesFile != null) {
            try (propertiesFile) {
               properties.load(propertiesFile);
               isAnyPropertiesLoaded = true;
            } catch (IOException e) {
               // A failed read is only logged, and the remaining files are still tried.
               e.printStackTrace();
            }
         }
      }

      if (!isAnyPropertiesLoaded) {
         System.err.println("경고: " + Arrays.toString(CONFIG_FILES) + " properties file 로드 실패.\nMake sure that the CLASSPATH entry for " + Arrays.toString(CONFIG_FILES) + " is an absolute path." );
      }

   }

   public static void load() {
      loadProperties();
   }
}
