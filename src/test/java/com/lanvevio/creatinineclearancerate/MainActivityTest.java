/*
 * Robolectric tests that drive both calculator fragments inside a running MainActivity by typing
 * into fields, clicking buttons and reading back the result view, the latest toast and the started
 * intent. Shared helpers fill fields in a fixed order, click buttons in sequence and compare
 * button backgrounds with drawables, so unit-toggle state is checked through the views alone.
 */
package com.lanvevio.creatinineclearancerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Input order shared by both screens; the plain calculator uses only the first three, so its
	 * calls pass three values.
	 */
	private static final int[] FIELDS = {R.id.ucreat, R.id.screat, R.id.uvolume, R.id.etheight, R.id.etweight};

	private MainActivity activity;
	private View plain, corrected;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Setup runs the activity through its lifecycle, so the committed fragments and their
		// views exist here.
		plain = activity.getSupportFragmentManager().findFragmentById(R.id.calculator).getView();
		corrected = activity.getSupportFragmentManager().findFragmentById(R.id.corrected_calculator).getView();
	}

	/**
	 * Values go into the FIELDS positions by index, then calculate is pressed and the result
	 * view's text is returned.
	 */
	private String calculate(View screen, String... values) {
		for (int i = 0; i < values.length; i++) {
			((TextView) screen.findViewById(FIELDS[i])).setText(values[i]);
		}
		screen.findViewById(R.id.calculate).performClick();
		return ((TextView) screen.findViewById(R.id.result)).getText().toString();
	}

	private void click(View screen, int... ids) {
		for (int id : ids) {
			screen.findViewById(id).performClick();
		}
	}

	private boolean shows(View screen, int button, int image) {
		// Drawables loaded from the same resource share one constant state, so reference equality
		// tells which image a button shows.
		return screen.findViewById(button).getBackground().getConstantState()
				== activity.getResources().getDrawable(image).getConstantState();
	}

	@Test
	public void startsWithBothCalculators() {
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.calculator) instanceof CalculatorCreatinineClearance);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.corrected_calculator) instanceof CalculatorCorrectedCreatinineClearance);
		assertTrue(plain.isShown() && corrected.isShown());
	}

	@Test
	public void calculates() {
		assertEquals("100.0", calculate(plain, "100", "1", "1440"));
		assertEquals("91.18", calculate(corrected, "100", "1", "1440", "180", "72"));
	}

	@Test
	public void unitButtonsSwitchUnitsAndBack() {
		// Each click flips one unit, and repeating the same clicks below flips them back.
		click(plain, R.id.umgdl, R.id.smgdl, R.id.uvolumeml);
		assertTrue(shows(plain, R.id.umgdl, R.drawable.umoll) && shows(plain, R.id.uvolumeml, R.drawable.litre));
		// These are the 120, 0.8 and 1800 inputs used below, re-expressed in the switched units:
		// both creatinines are scaled by 88.4, and 1800 ml becomes 1.8 l. So both runs expect
		// 187.5.
		assertEquals("187.5", calculate(plain, "10608", "70.72", "1.8"));
		click(plain, R.id.umgdl, R.id.smgdl, R.id.uvolumeml);
		assertTrue(shows(plain, R.id.smgdl, R.drawable.mgdl) && shows(plain, R.id.uvolumeml, R.drawable.ml));
		assertEquals("187.5", calculate(plain, "120", "0.8", "1800"));

		click(corrected, R.id.umgdl, R.id.smgdl, R.id.uvolumeml, R.id.ibcm, R.id.ibkg);
		assertTrue(shows(corrected, R.id.ibcm, R.drawable.in) && shows(corrected, R.id.ibkg, R.drawable.ibs));
		// 70.8661417 in and 158.732829 lb are 180 cm and 72 kg, the metric inputs in calculates,
		// hence the same 91.18.
		assertEquals("91.18", calculate(corrected, "8840", "88.4", "1.44", "70.8661417", "158.732829"));
		click(corrected, R.id.umgdl, R.id.smgdl, R.id.uvolumeml, R.id.ibcm, R.id.ibkg);
		assertTrue(shows(corrected, R.id.ibcm, R.drawable.cm) && shows(corrected, R.id.ibkg, R.drawable.kg));
		assertEquals("162.19", calculate(corrected, "120", "0.8", "1800", "160", "90"));
	}

	@Test
	public void clearEmptiesFieldsAndResult() {
		// Both screens are filled first so the clear buttons have text to remove.
		calculate(corrected, "100", "1", "1440", "180", "72");
		calculate(plain, "100", "1", "1440");
		click(corrected, R.id.clear);
		click(plain, R.id.clear);
		for (int id : new int[] {R.id.ucreat, R.id.screat, R.id.uvolume, R.id.etheight, R.id.etweight, R.id.result}) {
			assertEquals("", ((TextView) corrected.findViewById(id)).getText().toString());
		}
		for (int id : new int[] {R.id.ucreat, R.id.screat, R.id.uvolume, R.id.result}) {
			assertEquals("", ((TextView) plain.findViewById(id)).getText().toString());
		}
	}

	@Test
	public void emptyFieldWarns() {
		calculate(plain, "100", "1", "");
		assertEquals("fill all fields", ShadowToast.getTextOfLatestToast());
		// Dropping the first toast means the next check proves the corrected screen raised its own
		// warning.
		ShadowToast.reset();
		// An empty weight field leaves the result blank instead of computing.
		assertEquals("", calculate(corrected, "100", "1", "1440", "180", ""));
		assertEquals("fill all fields", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void linkOpensSupporterPage() {
		for (View screen : new View[] {plain, corrected}) {
			click(screen, R.id.patreonlink);
			// Robolectric records started activities, so the link's intent is read back without
			// leaving the activity.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("https://supporter-page.example/user?u=0000000", intent.getDataString());
		}
	}
}
