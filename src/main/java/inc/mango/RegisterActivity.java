package inc.mango;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registration form collecting name, email, a country code picked from the spinner, and a mobile
 * number; valid input is handed to MainActivity and this screen closes.
 */
public class RegisterActivity extends Activity {
	EditText txtName, txtEmail, txtmobile, txtCountryCode;
	Button btnRegister;

	private Spinner spinner;
	private CCAdapter ccAdapter;
	private ArrayList<String> arrayList = new ArrayList<String>();
	private ArrayList<String> hashMap;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// To remove Tittle bar on Text view
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// DB Instance
		DBAdapter.init(this);
		// requestWindowFeature must run before setContentView; calling it afterwards throws.
		setContentView(R.layout.register);
		
		// Country name / dial code list
		hashMap = new ArrayList<String>();
		// Calling function to hard coded string into model
		fillCountryCodes();

		// Throws ClassCastException unless the application class declared in the manifest is
		// Controller.
		Controller aController = (Controller) getApplicationContext();

		// Check if Internet present
		if (!aController.isConnectingToInternet()) {

			// Internet Connection is not present
			aController.showAlertDialog(RegisterActivity.this,
					getString(R.string.internetconnectionerror),
					getString(R.string.pleaseconnecttointernetconnection),
					false);
			// stop executing code by return
			return;
		}

		// Check if server url and sender id are set
		if ("http://203.0.113.10/~mango/" == null
				|| Config.GOOGLE_SENDER_ID == null
				|| "http://203.0.113.10/~mango/".length() == 0
				|| Config.GOOGLE_SENDER_ID.length() == 0) {

			// Sender id / server url is missing
			aController.showAlertDialog(RegisterActivity.this,
					getString(R.string.configurationerror),
					getString(R.string.pleasesetyourserverurlandsenderid),
					false);
			// stop executing code by return
			return;
		}
		// Sorting the array - Optional
		Collections.sort(arrayList);

		// Views are looked up only when both checks above pass. After an early return the layout
		// is shown but no listener is attached, so the button does nothing.
		txtName = (EditText) findViewById(R.id.txtName);
		txtEmail = (EditText) findViewById(R.id.txtEmail);
		txtmobile = (EditText) findViewById(R.id.editText1);
		txtCountryCode = (EditText) findViewById(R.id.editText2);
		btnRegister = (Button) findViewById(R.id.btnRegister);

		// Spinner element
		spinner = (Spinner) findViewById(R.id.spinner1);
		// Creating adapter for spinner
		this.ccAdapter = new CCAdapter(this, hashMap);
		// Spinner positions index hashMap directly, so the adapter must wrap this same list,
		// filled before this point and not reordered afterwards.
		spinner.setAdapter(this.ccAdapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View arg1,
					int position, long arg3) {

				txtCountryCode.setText("");

				// Each entry has the form "Name \n+code", so splitting on the literal '+' puts the
				// dial code at index 1. For example, "India \n+91" becomes ["India \n", "91"] and
				// the field shows "91". A country name containing '+' would push the code to a
				// later index.
				String item = hashMap.get(position);
				// Take the dial code after the '+'
				String[] nameAndCode = item.split("\\+");
				txtCountryCode.setText(nameAndCode[1]);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		btnRegister.setOnClickListener(new View.OnClickListener() {

			// Checks run in the order name, email, country code, mobile. Only the first failing
			// field shakes and shows an error. Country code and mobile are checked by raw length
			// only, so whitespace or non-digits pass.
			public void onClick(View arg0) {
				// Read EditText dat
				String name = txtName.getText().toString();
				String email = txtEmail.getText().toString();
				String ccode = txtCountryCode.getText().toString();
				// Code and number are joined with no '+' or separator: code "91" and number
				// "9876543210" give "919876543210". The value is built before validation but is
				// only used once every check passes.
				String mobile = ccode + txtmobile.getText().toString();
				// Check if user filled the form
				if (name.trim().length() > 0) {
					// check whether email is proper
					if (isValidEmail(email)) {
						// Check if user filled the country code
						if (txtCountryCode.length() > 0) {
							// Check if user filled the mobile number
							if (txtmobile.length() > 0) {
								// Launch Main Activity
								Intent i = new Intent(getApplicationContext(),
										MainActivity.class);
								// Sending registraiton details to MainActivity
								i.putExtra("name", name);
								i.putExtra("email", email);
								i.putExtra("mobile", mobile);
								// NEW_TASK is needed because the intent is started from the
								// application context rather than this activity. CLEAR_TOP drops
								// any activities above an existing MainActivity.
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
								// Closing this screen keeps Back from returning to the form after
								// registering.
								finish();

							} else {

								// Each failing branch pairs the shake with setError on the same
								// field; the animation is reloaded on every failed tap.
								Animation animShake = AnimationUtils
										.loadAnimation(
												getApplicationContext(),
												R.anim.shake);
								txtmobile.startAnimation(animShake);

								// user doesn't entered the mobile number
								// Show an error on the field
								txtmobile.setError("Please enter mobile number");

							}
						} else {

							Animation animShake = AnimationUtils
									.loadAnimation(getApplicationContext(),
											R.anim.shake);
							txtCountryCode.startAnimation(animShake);

							// user doesn't entered the country code
							// Show an error on the field
							txtCountryCode
									.setError("Please enter country code");

						}
					} else {
						Animation animShake = AnimationUtils.loadAnimation(
								getApplicationContext(), R.anim.shake);
						txtEmail.startAnimation(animShake);
						// user doesn't entered a valid email
						// Show an error on the field
						txtEmail.setError("Invalid Email");

					}
				} else {

					Animation animShake = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.shake);
					txtName.startAnimation(animShake);
					// user doesn't entered the name
					// Show an error on the field
					txtName.setError("Please enter name");

				}
			}
		});

	}

	protected boolean isValidEmail(String email) {
		String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
				+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * Fills hashMap with one display string per country, "Name \n+code", in spinner order. The
	 * split in onItemSelected relies on each entry holding exactly one '+', placed just before the
	 * code. Several entries share a code (Canada and USA are both +1), so a code alone does not
	 * identify the country.
	 */
	private void fillCountryCodes() {
		
		hashMap.add("Afghanistan" + " \n" + "+93");
		hashMap.add("Albania" + " \n" + "+355");
		hashMap.add("Algeria" + " \n" + "+213");
		hashMap.add("Andorra" + " \n" + "+376");
		hashMap.add("Angola" + " \n" + "+244");
		hashMap.add("Antarctica" + " \n" + "+672");
		hashMap.add("Argentina" + " \n" + "+54");
		hashMap.add("Armenia" + " \n" + "+374");
		hashMap.add("Aruba" + " \n" + "+297");
		hashMap.add("Australia" + " \n" + "+61");
		hashMap.add("Austria" + " \n" + "+43");
		hashMap.add("Azerbaijan" + " \n" + "+994");
		hashMap.add("Bahrain" + " \n" + "+973");
		hashMap.add("Bangladesh" + " \n" + "+880");
		hashMap.add("Belarus" + " \n" + "+375");
		hashMap.add("Belgium" + " \n" + "+32");
		hashMap.add("Belize" + " \n" + "+501");
		hashMap.add("Benin" + " \n" + "+229");
		hashMap.add("Bhutan" + " \n" + "+975");
		hashMap.add("Bolivia" + " \n" + "+591");
		hashMap.add("Bosnia & Herzegovina" + " \n" + "+387");
		hashMap.add("Botswana" + " \n" + "+267");
		hashMap.add("Brazil" + " \n" + "+55");
		hashMap.add("Brunei Darussalam" + " \n" + "+673");
		hashMap.add("Bulgaria" + " \n" + "+359");
		hashMap.add("Burkina Faso" + " \n" + "+226");
		hashMap.add("Burundi" + " \n" + "+257");
		hashMap.add("Cambodia" + " \n" + "+855");
		hashMap.add("Cameroon" + " \n" + "+237");
		hashMap.add("Canada" + " \n" + "+1");
		hashMap.add("Cape Verde Islands" + " \n" + "+238");
		hashMap.add("Central African Republic" + " \n" + "+236");
		hashMap.add("Chad" + " \n" + "+235");
		hashMap.add("Chile" + " \n" + "+56");
		hashMap.add("China (PRC)" + " \n" + "+86");
		hashMap.add("Christmas Island" + " \n" + "+61");
		hashMap.add("Cocos-Keeling Islands" + " \n" + "+61");
		hashMap.add("Colombia" + " \n" + "+57");
		hashMap.add("Comoros" + " \n" + "+269");
		hashMap.add("Congo" + " \n" + "+242");
		hashMap.add("Congo, Dem. Rep. of  (former Zaire)" + " \n" + "+243");
		hashMap.add("Cook Islands" + " \n" + "+682");
		hashMap.add("Costa Rica" + " \n" + "+506");
		hashMap.add("Croatia" + " \n" + "+385");
		hashMap.add("Cuba" + " \n" + "+53");
		hashMap.add("Cyprus" + " \n" + "+357");
		hashMap.add("Czech Republic" + " \n" + "+420");
		hashMap.add("Djibouti" + " \n" + "+253");
		hashMap.add("East Timor" + " \n" + "+670");
		hashMap.add("Ecuador" + " \n" + "+593");
		hashMap.add("Egypt" + " \n" + "+20");
		hashMap.add("El Salvador" + " \n" + "+503");
		hashMap.add("Equatorial Guinea" + " \n" + "+240");
		hashMap.add("Eritrea" + " \n" + "+291");
		hashMap.add("Estonia" + " \n" + "+372");
		hashMap.add("Ethiopia" + " \n" + "+251");
		hashMap.add("Falkland Islands (Malvinas)" + " \n" + "+500");
		hashMap.add("Faroe Islands" + " \n" + "+298");
		hashMap.add("Fiji Islands" + " \n" + "+679");
		hashMap.add("Finland" + " \n" + "+358");
		hashMap.add("France" + " \n" + "+33");
		hashMap.add("French Polynesia" + " \n" + "+689");
		hashMap.add("Gabonese Republic" + " \n" + "+241");
		hashMap.add("Gambia" + " \n" + "+220");
		hashMap.add("Georgia" + " \n" + "+995");
		hashMap.add("Germany" + " \n" + "+49");
		hashMap.add("Ghana" + " \n" + "+233");
		hashMap.add("Gibraltar" + " \n" + "+350");
		hashMap.add("Greece" + " \n" + "+30");
		hashMap.add("Greenland" + " \n" + "+299");
		hashMap.add("Guadeloupe" + " \n" + "+590");
		hashMap.add("Guatemala" + " \n" + "+502");
		hashMap.add("Guinea" + " \n" + "+224");
		hashMap.add("Guinea-Bissau" + " \n" + "+245");
		hashMap.add("Guyana" + " \n" + "+592");
		hashMap.add("Haiti" + " \n" + "+509");
		hashMap.add("Honduras" + " \n" + "+504");
		hashMap.add("Hong Kong" + " \n" + "+852");
		hashMap.add("Hungary" + " \n" + "+36");
		hashMap.add("India" + " \n" + "+91");
		hashMap.add("Indonesia" + " \n" + "+62");
		hashMap.add("Inmarsat SNAC" + " \n" + "+870");
		hashMap.add("Iran" + " \n" + "+98");
		hashMap.add("Iraq" + " \n" + "+964");
		hashMap.add("Ireland" + " \n" + "+353");
		hashMap.add("Israel" + " \n" + "+972");
		hashMap.add("Italy" + " \n" + "+39");
		hashMap.add("Ivory Coast" + " \n" + "+225");
		hashMap.add("Japan" + " \n" + "+81");
		hashMap.add("Jordan" + " \n" + "+962");
		hashMap.add("Kazakhstan" + " \n" + "+7");
		hashMap.add("Kenya" + " \n" + "+254");
		hashMap.add("Kiribati" + " \n" + "+686");
		hashMap.add("Korea (North)" + " \n" + "+850");
		hashMap.add("Korea (South)" + " \n" + "+82");
		hashMap.add("Kuwait" + " \n" + "+965");
		hashMap.add("Kyrgyz Republic" + " \n" + "+996");
		hashMap.add("Laos" + " \n" + "+856");
		hashMap.add("Latvia" + " \n" + "+371");
		hashMap.add("Lebanon" + " \n" + "+961");
		hashMap.add("Lesotho" + " \n" + "+266");
		hashMap.add("Liberia" + " \n" + "+231");
		hashMap.add("Libya" + " \n" + "+218");
		hashMap.add("Liechtenstein" + " \n" + "+423");
		hashMap.add("Marshall Islands" + " \n" + "+692");
		hashMap.add("Mauritania" + " \n" + "+222");
		hashMap.add("Mauritius" + " \n" + "+230");
		hashMap.add("Mexico" + " \n" + "+52");
		hashMap.add("Micronesia, (Federal States of)" + " \n" + "+691");
		hashMap.add("Moldova" + " \n" + "+373");
		hashMap.add("Monaco" + " \n" + "+377");
		hashMap.add("Mongolia" + " \n" + "+976");
		hashMap.add("Montenegro" + " \n" + "+382");
		hashMap.add("Morocco" + " \n" + "+212");
		hashMap.add("Mozambique" + " \n" + "+258");
		hashMap.add("Myanmar" + " \n" + "+95");
		hashMap.add("Namibia" + " \n" + "+264");
		hashMap.add("Nauru" + " \n" + "+674");
		hashMap.add("Nepal" + " \n" + "+977");
		hashMap.add("Netherlands" + " \n" + "+31");
		hashMap.add("New Caledonia" + " \n" + "+687");
		hashMap.add("New Zealand" + " \n" + "+64");
		hashMap.add("Nicaragua" + " \n" + "+505");
		hashMap.add("Niger" + " \n" + "+227");
		hashMap.add("Nigeria" + " \n" + "+234");
		hashMap.add("Niue" + " \n" + "+683");
		hashMap.add("Norway" + " \n" + "+47");
		hashMap.add("Oman" + " \n" + "+968");
		hashMap.add("Pakistan" + " \n" + "+92");
		hashMap.add("Palau" + " \n" + "+680");
		hashMap.add("Panama" + " \n" + "+507");
		hashMap.add("Papua New Guinea" + " \n" + "+675");
		hashMap.add("Paraguay" + " \n" + "+595");
		hashMap.add("Peru" + " \n" + "+51");
		hashMap.add("Philippines" + " \n" + "+63");
		hashMap.add("Poland" + " \n" + "+48");
		hashMap.add("Portugal" + " \n" + "+351");
		hashMap.add("Qatar" + " \n" + "+974");
		hashMap.add("Romania" + " \n" + "+40");
		hashMap.add("Russia" + " \n" + "+7");
		hashMap.add("Rwandese Republic" + " \n" + "+250");
		hashMap.add("R\uFFFDunion Island" + " \n" + "+262");
		hashMap.add("Samoa" + " \n" + "+685");
		hashMap.add("San Marino" + " \n" + "+378");
		hashMap.add("Saudi Arabia" + " \n" + "+966");
		hashMap.add("Senegal" + " \n" + "+221");
		hashMap.add("Serbia" + " \n" + "+381");
		hashMap.add("Seychelles Republic" + " \n" + "+248");
		hashMap.add("Sierra Leone" + " \n" + "+232");
		hashMap.add("Singapore" + " \n" + "+65");
		hashMap.add("Slovak Republic" + " \n" + "+421");
		hashMap.add("Slovenia" + " \n" + "+386");
		hashMap.add("Solomon Islands" + " \n" + "+677");
		hashMap.add("Somali Democratic Republic" + " \n" + "+252");
		hashMap.add("South Africa" + " \n" + "+27");
		hashMap.add("Spain" + " \n" + "+34");
		hashMap.add("Sri Lanka" + " \n" + "+94");
		hashMap.add("St. Helena" + " \n" + "+290");
		hashMap.add("St. Pierre & Miquelon" + " \n" + "+508");
		hashMap.add("Sudan" + " \n" + "+249");
		hashMap.add("Suriname" + " \n" + "+597");
		hashMap.add("Swaziland" + " \n" + "+268");
		hashMap.add("Sweden" + " \n" + "+46");
		hashMap.add("Switzerland" + " \n" + "+41");
		hashMap.add("Syria" + " \n" + "+963");
		hashMap.add("S\uFFFDo Tom\uFFFD and Principe" + " \n" + "+239");
		hashMap.add("Taiwan" + " \n" + "+886");
		hashMap.add("Tajikistan" + " \n" + "+992");
		hashMap.add("Tanzania" + " \n" + "+255");
		hashMap.add("Thailand" + " \n" + "+66");
		hashMap.add("Togolese Republic" + " \n" + "+228");
		hashMap.add("Tokelau" + " \n" + "+690");
		hashMap.add("Tonga Islands" + " \n" + "+676");
		hashMap.add("Tunisia" + " \n" + "+216");
		hashMap.add("Turkey" + " \n" + "+90");
		hashMap.add("Turkmenistan" + " \n" + "+993");
		hashMap.add("Tuvalu" + " \n" + "+688");
		hashMap.add("USA" + " \n" + "+1");
		hashMap.add("Uganda" + " \n" + "+256");
		hashMap.add("Ukraine" + " \n" + "+380");
		hashMap.add("United Arab Emirates" + " \n" + "+971");
		hashMap.add("United Kingdom" + " \n" + "+44");
		hashMap.add("Uruguay" + " \n" + "+598");
		hashMap.add("Uzbekistan" + " \n" + "+998");
		hashMap.add("Vanuatu" + " \n" + "+678");
		hashMap.add("Venezuela" + " \n" + "+58");
		hashMap.add("Vietnam" + " \n" + "+84");
		hashMap.add("Wallis and Futuna Islands" + " \n" + "+681");
		hashMap.add("Yemen" + " \n" + "+967");
		hashMap.add("Zambia" + " \n" + "+260");
		hashMap.add("Zimbabwe" + " \n" + "+263");

	}
}
