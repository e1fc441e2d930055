/*
 * Computes creatinine clearance normalised to 1.73 m² of body surface area from urine and serum
 * creatinine, urine volume, height and weight. onCreateView inflates the layout, binds the views
 * and registers this fragment as the click listener for the five unit buttons, Calculate and
 * Clear, while the link text gets its own listener that opens a browser. Each unit button flips a
 * flag and a conversion factor held in fields. The calculate branch of onClick reads those factors
 * to bring every input into mg/dL, mL, cm and kg before computing.
 */
package com.lanvevio.creatinineclearancerate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Fragment for hosting corrected creatinin clearance calculator
 */

public class CalculatorCorrectedCreatinineClearance extends Fragment implements View.OnClickListener {

	ImageButton ibucreat, ibscreat, ibuvolume, ibheight, ibweight;
	Button clear, calc;
	EditText screat, ucreat, uvolum, height, weight;
	TextView result, patreonlink;
	/**
	 * Conversion factor for the current unit of each input. A value of 1 means the base unit
	 * (mg/dL, mL, kg, cm), and only the toggle branches in onClick change it.
	 */
	double ucreatfactor = 1;
	double screatfactor = 1;
	double uvolumefactor = 1;
	double weightfactor = 1;
	double heightfactor = 1;
	/**
	 * Each flag is true while its input is in the base unit. Every click on the matching button
	 * flips the flag, swaps the button image and sets the factor, so the unit alternates on each
	 * click.
	 */
	boolean flagweight = true;
	boolean flagheight = true;
	boolean flaguvolume = true;
	boolean flagucreat = true;
	boolean flagscreate = true;
	/**
	 * Parsed inputs, converted inputs and intermediate results; every Calculate click overwrites
	 * them.
	 */
	double screatvalue1, screatvaluef, ucreatvalue1, ucreatvaluef, uvolumevalue1, uvolumevaluef, weight1, weightf, height1, heightf, bsa, clearance, resultf;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.corrected_creatinine_clearance_activity, container, false);
		patreonlink = rootView.findViewById(R.id.patreonlink);
		// Opens the link in whatever app handles a VIEW intent for that URL.
		patreonlink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent openbrowser = new Intent(Intent.ACTION_VIEW);
				openbrowser.setData(Uri.parse("https://supporter-page.example/user?u=0000000"));
				startActivity(openbrowser);
			}
		});
		ibucreat = rootView.findViewById(R.id.umgdl);
		ibucreat.setOnClickListener(this);
		ibscreat = rootView.findViewById(R.id.smgdl);
		ibscreat.setOnClickListener(this);
		ibuvolume = rootView.findViewById(R.id.uvolumeml);
		ibuvolume.setOnClickListener(this);
		ibweight = rootView.findViewById(R.id.ibkg);
		ibweight.setOnClickListener(this);
		ibheight = rootView.findViewById(R.id.ibcm);
		ibheight.setOnClickListener(this);
		clear = rootView.findViewById(R.id.clear);
		clear.setOnClickListener(this);
		ucreat = rootView.findViewById(R.id.ucreat);
		screat = rootView.findViewById(R.id.screat);
		uvolum = rootView.findViewById(R.id.uvolume);
		weight = rootView.findViewById(R.id.etweight);
		height = rootView.findViewById(R.id.etheight);
		result = rootView.findViewById(R.id.result);
		calc = rootView.findViewById(R.id.calculate);
		calc.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (ibucreat == v) {
			if (flagucreat) {
				ibucreat.setBackgroundResource(R.drawable.umoll);
				// The calculate branch divides by 88.4 to turn µmol/L into mg/dL, e.g. 88.4 µmol/L
				// becomes 1 mg/dL.
				ucreatfactor = 88.4;
				flagucreat = false;
			} else {
				ibucreat.setBackgroundResource(R.drawable.mgdl);
				ucreatfactor = 1;
				flagucreat = true;
			}
		}
		if (ibscreat == v) {
			if (flagscreate) {
				ibscreat.setBackgroundResource(R.drawable.umoll);
				screatfactor = 88.4;
				flagscreate = false;
			} else {
				ibscreat.setBackgroundResource(R.drawable.mgdl);
				screatfactor = 1;
				flagscreate = true;
			}
		}
		if (ibuvolume == v) {
			if (flaguvolume) {
				ibuvolume.setBackgroundResource(R.drawable.litre);
				// The calculate branch multiplies litres by 1000 so the volume is in mL.
				uvolumefactor = 1000;
				flaguvolume = false;
			} else {
				ibuvolume.setBackgroundResource(R.drawable.ml);
				uvolumefactor = 1;
				flaguvolume = true;
			}
		}
		if (ibweight == v) {
			if (flagweight) {
				ibweight.setBackgroundResource(R.drawable.ibs);
				// The calculate branch divides a weight in pounds by this to get kg, e.g. 176.37
				// lb becomes 80 kg.
				weightfactor = 2.20462262;
				flagweight = false;
			} else {
				ibweight.setBackgroundResource(R.drawable.kg);
				weightfactor = 1;
				flagweight = true;
			}
		}
		if (ibheight == v) {
			if (flagheight) {
				ibheight.setBackgroundResource(R.drawable.in);
				// The calculate branch multiplies inches by 2.54 to get cm, e.g. 70.87 in becomes
				// 180 cm.
				heightfactor = 2.54;
				flagheight = false;
			} else {
				ibheight.setBackgroundResource(R.drawable.cm);
				heightfactor = 1;
				flagheight = true;
			}
		}
		if (calc == v) {
			// Double.parseDouble throws NumberFormatException on an empty or non-numeric field, so
			// any blank input stops the calculation and shows the toast. Zero or negative numbers
			// are not range-checked.
			try {
				String ucreatvalues = ucreat.getText().toString();
				ucreatvalue1 = Double.parseDouble(ucreatvalues);
				ucreatvaluef = ucreatvalue1 / ucreatfactor;
				String screate = screat.getText().toString();
				screatvalue1 = Double.parseDouble(screate);
				screatvaluef = screatvalue1 / screatfactor;
				String uvolume = uvolum.getText().toString();
				uvolumevalue1 = Double.parseDouble(uvolume);
				uvolumevaluef = uvolumevalue1 * uvolumefactor;
				String sheight = height.getText().toString();
				height1 = Double.parseDouble(sheight);
				heightf = height1 * heightfactor;
				String sweight = weight.getText().toString();
				weight1 = Double.parseDouble(sweight);
				weightf = weight1 / weightfactor;
				// body surface area: sqrt(height[cm] * weight[kg] / 3600)
				bsa = heightf * weightf;
				bsa = bsa / 3600;
				bsa = Math.sqrt(bsa);
				// clearance per minute, normalised to 1.73 m2 and rounded to two decimals
				clearance = ucreatvaluef * uvolumevaluef;
				clearance = clearance / screatvaluef;
				clearance = clearance / 1440;
				clearance = clearance * 1.73;
				clearance = clearance / bsa;
				clearance = clearance * 100;
				// Math.round returns a long that is stored back as a double. Scaling by 100 before
				// and after keeps two decimals, e.g. 86.4567 becomes 8645.67, then 8646, then
				// 86.46.
				clearance = Math.round(clearance);
				clearance = clearance / 100;
				resultf = clearance;
				result.setText(String.valueOf(resultf));
			} catch (NumberFormatException e) {
				Toast.makeText(getActivity(), "fill all fields", Toast.LENGTH_SHORT).show();
			}
		}
		// Empties the inputs and the result but leaves the unit toggles and factors as they were.
		if (clear == v) {
			screat.setText("");
			ucreat.setText("");
			uvolum.setText("");
			height.setText("");
			weight.setText("");
			result.setText("");
		}
	}
}
