/*
 * Inflates the layout and, on first creation only, puts one calculator fragment into each of its
 * two containers.
 */
package com.lanvevio.creatinineclearancerate;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Starts the app: hosts both calculators, one under the other
 */

public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// On recreation the fragment manager restores the fragments itself, so adding them again
		// would stack duplicates.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.calculator, new CalculatorCreatinineClearance())
					.add(R.id.corrected_calculator, new CalculatorCorrectedCreatinineClearance())
					.commit();
		}
	}
}
