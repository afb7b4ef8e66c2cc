/*
 * A Robolectric test of binding a camera through the QR-code path. It encodes a serial number and
 * key into a PNG with ZXing and names that file in the "qr.image" system property. It then goes
 * from BindActivity through CaptureActivity to BindByBarActivity. It checks the scanned serial and
 * key, then checks that a blank name is refused with an error. Finally it checks that a real name
 * binds the camera under that name in the device tree.
 */
package com.syrovan.bind;

import static com.syrovan.TestPlatform.next;
import static com.syrovan.TestPlatform.settle;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lsqqy.client.R;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BindByBarTest extends BindTestBase {

	@Test
	public void scannedCameraIsBoundUnderTheTypedName() throws Exception {
		// The text is the serial and the key joined by a comma, and the asserts below expect them
		// back as sn and loginKey.
		BitMatrix code = new QRCodeWriter().encode("IPC0000000011,a1b2c3d4e5", BarcodeFormat.QR_CODE, 120, 120);
		Bitmap image = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 120; x++) {
			for (int y = 0; y < 120; y++) {
				// Each matrix cell becomes one pixel: black where set, white elsewhere.
				image.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		File file = File.createTempFile("camera", ".png");
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.setProperty("qr.image", file.getPath());

		BindActivity bind = Robolectric.setupActivity(BindActivity.class);
		bind.findViewById(R.id.ib_bind_by_barcode).performClick();
		// Each next call asserts the started screen's class before building that screen from the
		// same intent.
		BindByBarActivity bar = next(next(bind, CaptureActivity.class), BindByBarActivity.class);
		assertEquals("IPC0000000011", bar.sn);
		assertEquals("a1b2c3d4e5", bar.loginKey);

		// A name made only of a space must be refused like an empty one.
		bar.nameInput.setText(" ");
		bar.findViewById(R.id.ib_bind_bar_add).performClick();
		assertEquals(bar.getString(R.string.sn_cam_no_device_name), bar.errorText.getText().toString());

		bar.nameInput.setText("车库门口");
		bar.findViewById(R.id.ib_bind_bar_add).performClick();
		// settle lets the bind request run on the device worker and delivers its result to the
		// screen before the result is checked.
		settle();
		assertEquals(bar.getString(R.string.sn_bind_success), confirm(true));
		assertEquals("车库门口", nameInTree("IPC0000000011"));
	}
}
