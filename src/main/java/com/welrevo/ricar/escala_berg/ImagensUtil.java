/*
 * Lets the user choose the camera or the gallery, obtains a bitmap from it and hands it to the
 * hosting activity through ImageAttachmentListener; createImage separately writes a bitmap to disk
 * as JPEG. imagepicker shows the choice, pedir either requests the runtime permission or calls
 * abrir, and abrir starts the camera or gallery intent. The host must pass its permission result
 * and its activity result to request_permission_result and onActivityResult, which tell the source
 * apart by one request code, CAMARA or GALERIA, used for both the permission and the activity.
 */
package com.welrevo.ricar.escala_berg;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

//Escolher uma foto da camara ou da galeria e guarda-la num ficheiro
public class ImagensUtil {
    private static final int CAMARA = 1;
    private static final int GALERIA = 2;

    private Activity activity;
    private ImageAttachmentListener listener;
    /**
     * Stored by imagepicker and returned unchanged to the listener, so a host with several pickers
     * can tell which one asked.
     */
    private int from;

    public interface ImageAttachmentListener {
        void image_attachment(int from, String filename, Bitmap file, Uri uri, float rotationFoto);
    }

    public ImagensUtil() {
    }

    /**
     * The cast throws ClassCastException when the activity does not implement
     * ImageAttachmentListener.
     */
    public ImagensUtil(Activity activity) {
        this.activity = activity;
        this.listener = (ImageAttachmentListener) activity;
    }

    public void imagepicker(int from) {
        this.from = from;
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"Câmara", "Galeria"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            pedir(CAMARA, Manifest.permission.CAMERA);
                        } else {
                            pedir(GALERIA, Manifest.permission.READ_EXTERNAL_STORAGE);
                        }
                    }
                })
                .show();
    }

    //verifica a permissao e abre a camara ou a galeria
    private void pedir(int pedido, String permissao) {
        if (ContextCompat.checkSelfPermission(activity, permissao) != PackageManager.PERMISSION_GRANTED) {
            // The answer reaches the activity's onRequestPermissionsResult with pedido as the
            // request code.
            ActivityCompat.requestPermissions(activity, new String[]{permissao}, pedido);
        } else {
            abrir(pedido);
        }
    }

    private void abrir(int pedido) {
        Intent intent;
        if (pedido == CAMARA) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        activity.startActivityForResult(intent, pedido);
    }

    /**
     * A denial or an empty grant array does nothing; the user has to open the picker again.
     */
    public void request_permission_result(int requestCode, String[] permissions, int[] grantResults) {
        if ((requestCode == CAMARA || requestCode == GALERIA)
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            abrir(requestCode);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Bitmap bitmap = null;
        Uri uri = null;
        float rotacao = 0;
        if (requestCode == CAMARA) {
            // No output location was put in the intent, so the camera returns only a thumbnail in
            // the data extra; uri stays null and rotacao stays 0.
            bitmap = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == GALERIA) {
            uri = data.getData();
            try {
                try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                // A second stream is opened because decodeStream has consumed the first and
                // ExifInterface must read from the start.
                try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                    rotacao = rotacao_exif(new ExifInterface(in));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            listener.image_attachment(from, "foto_" + System.currentTimeMillis() + ".jpg", bitmap, uri, rotacao);
        }
    }

    private float rotacao_exif(ExifInterface exif) {
        // A missing tag counts as normal; any value other than the three rotations, mirrored ones
        // included, gives 0.
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    //guarda o bitmap em path/file_name; mantem o ficheiro existente se replace for false
    public void createImage(Bitmap bitmap, String file_name, String path, boolean replace) {
        File pasta = new File(path);
        if (!pasta.exists()) {
            pasta.mkdirs();
        }
        File file = new File(pasta, file_name);
        // With replace false an existing file is left as it is, so repeated saves under one name
        // write only once.
        if (file.exists() && !replace) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
