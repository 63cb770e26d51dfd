/*
 * Carries CsvRow objects through the SWT clipboard or drag and drop as a custom native type.
 * javaToNative turns a CsvRow into bytes with Java object serialization and hands them to
 * ByteArrayTransfer, and nativeToJava reads such bytes back and deserializes them under a class
 * filter. Both directions share the registered type name and id.
 */
package de.elretro.csvmaster.util;

import de.elretro.csvmaster.model.CsvRow;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

public class CsvRowTransfer extends ByteArrayTransfer
{
   private static final String TYPE_NAME = "CsvMaster_csvrow";
   /**
    * registerType runs once when the class loads; the id and TYPE_NAME are returned at the same
    * array position by getTypeIds and getTypeNames, which pairs them for the platform.
    */
   private static final int     TYPE_ID = registerType(TYPE_NAME);
   
   /**
    * @see org.eclipse.swt.dnd.ByteArrayTransfer#getTypeIds()
    */
   protected int[] getTypeIds()
   {
      int[] ids = { TYPE_ID };
      return ids;
   }

   /**
    * @see org.eclipse.swt.dnd.ByteArrayTransfer#getTypeNames()
    */
   protected String[] getTypeNames()
   {
      String[] types = { TYPE_NAME };
      return types;
   }

   /**
    * @see org.eclipse.swt.dnd.ByteArrayTransfer#javaToNative(Object, TransferData)
    */
   protected void javaToNative(Object object, TransferData transferData)
   {
      // A null object writes nothing to the transfer data.
      if (object == null)
      {
         return;
      }

      ByteArrayOutputStream out = null;
      ObjectOutputStream    objectOut = null;
      try
      {
         out = new ByteArrayOutputStream();

         objectOut = new ObjectOutputStream(out);
         if(object instanceof CsvRow)
         {
             // TODO vorsicht falls sich spätyer das Format der CSVRow verändert
        	 objectOut.writeObject(object);
         }else{
        	 // Any object that is not a CsvRow stops the copy with an unchecked exception instead
        	 // of writing data.
        	 throw new RuntimeException("Kein gültiges Objekt für die Zwischenablage: " + object.getClass().getName());
         }
         // The superclass converts the serialized bytes into the platform's native format.
         super.javaToNative(out.toByteArray(), transferData);
      }
      catch(IOException e)
      {
         throw new RuntimeException("Fehler beim Kopieren in die Zwischenablage", e);
      }
      finally
      {
         // If a stream was never created, close fails on null; the empty catch swallows that so
         // the original exception still propagates.
         try
         {
            out.close();
         }
         catch(Exception ex)
         {
         }
         try
         {
            objectOut.close();
         }
         catch(Exception ex)
         {
         }

      }

   }

   /**
    * @see org.eclipse.swt.dnd.ByteArrayTransfer#nativeToJava(TransferData)
    */
   protected Object nativeToJava(TransferData transferData)
   {
      ByteArrayInputStream in = null;
      ObjectInputStream    objectIn = null; 
      try
      {
         byte[] bytes = (byte[]) super.nativeToJava(transferData);

         in = new ByteArrayInputStream(bytes);
         objectIn = new ObjectInputStream(in);
         // only a CsvRow and what it is made of may be read
         objectIn.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
               "de.elretro.csvmaster.model.CsvRow;java.util.ArrayList;java.lang.String;java.lang.Integer;java.lang.Number;java.lang.Object;!*"));
         // A class outside the filter list is rejected by "!*" as an InvalidClassException, an
         // IOException, so it is wrapped in the RuntimeException below.
         return objectIn.readObject();
      }
      catch(IOException e)
      {
         throw new RuntimeException("Fehler beim Lesen aus der Zwischenablage", e);
      }
      catch(ClassNotFoundException e)
      {
         throw new RuntimeException("Fehler beim Lesen aus der Zwischenablage", e);
      }     
      finally
      {
         try
         {
            in.close();
         }
         catch(Exception ex)
         {
         }
         try
         {
            objectIn.close();
         }
         catch(Exception ex)
         {
         }
      }
   }
}
