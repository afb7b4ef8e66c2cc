package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syrovan.bind.BindByBarActivity;

/**
 * Stand-in for the camera QR scanner (the phone's camera pointed at the code on a camera).
 * Instead of the camera it reads the QR image file named by the system property "qr.image",
 * decodes it with ZXing core and opens BindByBarActivity with the camera's "sn" and "key":
 * the text before the first comma is the sn, the text after it the key ("sn,key").
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Bitmap image = BitmapFactory.decodeFile(System.getProperty("qr.image", ""));
			int[] pixels = new int[image.getWidth() * image.getHeight()];
			image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
			String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
			int comma = text.indexOf(',');
			Intent intent = new Intent(this, BindByBarActivity.class);
			intent.putExtra("sn", comma < 0 ? text : text.substring(0, comma));
			intent.putExtra("key", comma < 0 ? "" : text.substring(comma + 1));
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "二维码识别失败：" + System.getProperty("qr.image", ""), Toast.LENGTH_LONG).show();
		}
		finish();
	}
}
