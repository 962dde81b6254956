/*
 * Lets the user pick an address on a Google map and returns it to the calling activity. Once the
 * map is ready and fine location permission is granted, a one-shot location listener puts a green
 * marker at the device position, and a map tap or a geocoded search does the same for another
 * point. Each marker is reverse geocoded and its address shown in the info window, and tapping
 * that window returns the address with RESULT_OK and finishes. The listener is removed in onPause
 * and requested again in onResume until a fix is placed; if the provider is disabled, a dialog
 * offers the location settings or closes the screen.
 */
package com.belsaro.mdc.android.gui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.belsaro.android.lib.gui.dialog.CustomDialogBuilder;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.gui.model.FrmModel;

import java.io.IOException;
import java.util.List;

public class FrmMaps extends FrmModel implements GoogleMap.OnMapClickListener, GoogleMap.OnInfoWindowClickListener {

	public static final int REQUEST_CODE = 14362;
	/**
	 * Key under which onInfoWindowClick puts the chosen address in the result Intent.
	 */
	public static final String KEY_EXTRA_MAPS_ADDRESS_VALUE = "mapsaddress";
	/**
	 * The caller must supply a Boolean extra under this key: true selects the GPS provider and
	 * false the network provider.
	 */
	public static final String KEY_EXTRA_FORCE_GPS_PROVIDER = "forcegpsprovider"; 

	/**
	 * La mappa
	 */
	private GoogleMap mMap = null;
	
	/**
	 * Bottone Search
	 */
	private ImageButton btnSearch = null;
	
	/**
	 * Search text
	 */
	private TextView txtSearch = null;
	
	/**
	 * Area messaggi
	 */
	private TextView txtMessage = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set layout
		setContentView(R.layout.frm_maps);

		// -- Try to load MAP --//
		SupportMapFragment myMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		myMapFragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				// mMap stays null until this callback runs, so placePosition starts only here or
				// from onResume once the map exists.
				mMap = googleMap;
				mMap.setOnMapClickListener(FrmMaps.this);
				mMap.setOnInfoWindowClickListener(FrmMaps.this);
				
				// Request Position
				getPermission(Manifest.permission.ACCESS_FINE_LOCATION, 0, new RequestPermessionCallback() {
					
					@Override
					public void onPermissionGranted(int requestCode) {
						// Location is requested only after permission is granted; on denial
						// nothing is requested and the finding-location message set in onResume
						// stays visible.
						placePosition();
					}
					
					@Override
					public void onPermissionDenied(int requestCode) { }
				});
			}
		});
		
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Both getExtras() and this value must be non-null, since the cast result is unboxed into
		// a primitive field.
		forceGpsProvider = (Boolean) bundle.get(KEY_EXTRA_FORCE_GPS_PROVIDER);
		
		txtSearch = (TextView) findViewById(R.id.txtSearch);
		
		txtMessage = (TextView) findViewById(R.id.txtMessage);
		txtMessage.setVisibility(View.GONE);
		
		btnSearch = (ImageButton) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				positionMap();
			}
		});
		
		
		// The handler is bound to the thread running onCreate, and the dialog it shows is built
		// when onProviderDisabled sends it a message.
		mRequestActivateGpsMessagehandler = new Handler() {
			public void handleMessage(Message msg) {
				
				// No dialog is shown if the activity is already finishing.
				if (!isFinishing()) {
					CustomDialogBuilder builder = new CustomDialogBuilder(FrmMaps.this);
					builder.setAccentColor(AppGuiCustomization.getInstance().getAccentColor());
					builder.setContent(R.string.msgQuestionActivateLocation);
					builder.setCancelable(false); // Touchin outside does not dismiss the dialog
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							// Opens the system location settings; when the user comes back,
							// onResume calls placePosition again because no position has been
							// placed yet.
							Intent gpsOptionsIntent = new Intent( android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivity(gpsOptionsIntent);
						}
					});
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						// Cancel finishes the activity without setting a result.
						public void onClick(DialogInterface dialog, int id) {
							// Close this window
							finish();
						}
					});
					builder.show();
				}
			};
		};
	}

	/**
	 * Read from the starting Intent in onCreate and used by placePosition to choose the provider.
	 */
	private boolean forceGpsProvider = false; 
	
	/**
	 * Pending location listener, removed on pause and requested again on resume
	 */
	private LocationListener mLocationListener = null;
	
	/**
	 * True once a position fix has been placed on the map
	 */
	private boolean mPositionPlaced = false;
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Until the first fix, each resume shows the finding-location message and, if the map is
		// ready, restarts the location request that onPause removed.
		if (!mPositionPlaced) {
			// Set Message and show it
			txtMessage.setVisibility(View.VISIBLE);
			txtMessage.setText(R.string.msgFindingLocation);
			if (mMap != null)
				placePosition();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The field keeps its reference after removal, so placePosition can remove it again before
		// registering a new one.
		if (mLocationListener != null)
			((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mLocationListener);
	}
	
	private void placePosition() {

		// Try to get User Position
		final LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		// Removing the previous listener first keeps at most one listener from this activity
		// registered.
		if (mLocationListener != null)
			locationManager.removeUpdates(mLocationListener);
		// Each callback removes this listener at once, so it reacts to a single event: a fix
		// places the marker, a disabled provider brings up the settings dialog, and an enable or
		// status change only hides the message and ends the wait.
		LocationListener locationListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				try {
					locationManager.removeUpdates(this);
					// Hide Message bar
					txtMessage.setVisibility(View.GONE);

					// Set before the marker is placed so that later resumes stop requesting
					// location.
					mPositionPlaced = true;
					double lat = location.getLatitude();
					double lng = location.getLongitude();

					LatLng point = new LatLng(lat, lng);
					placeMarker(point);
				} catch (SecurityException E) {
				}
			}

			@Override
			public void onProviderDisabled(String provider) {
				try {
					locationManager.removeUpdates(this);
					// Hide Message bar
					txtMessage.setVisibility(View.GONE);
					// The dialog is shown through the handler rather than built directly in this
					// callback.
					mRequestActivateGpsMessagehandler.sendEmptyMessage(0);
				} catch (SecurityException E) {
				}
			}

			@Override
			public void onProviderEnabled(String provider) {
				try {
					locationManager.removeUpdates(this);
					// Hide Message bar
					txtMessage.setVisibility(View.GONE);
				} catch (SecurityException E) {
				}
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				try {
					locationManager.removeUpdates(this);
					// Hide Message bar
					txtMessage.setVisibility(View.GONE);
				} catch (SecurityException E) {
				}
			}
		};
		mLocationListener = locationListener;
		try {
			// A minimum time and distance of 0 ask for updates as soon as possible; a
			// SecurityException from missing permission is swallowed, and then no updates arrive.
			if (forceGpsProvider)
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
			else
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
		} catch (SecurityException E) {
		}
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
	}

	//------------------------------------------------------------------------------------------------------
	// MENU MANAGEMENT
	//------------------------------------------------------------------------------------------------------
	private MenuItem mnuSatellite = null;

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		mnuSatellite = menu.add(Menu.NONE, 1, 1, getString(R.string.showSatellite));
		MenuItemCompat.setShowAsAction(mnuSatellite, MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The title always names the mode the next tap switches to: while satellite is shown it
		// offers showSatellite's text, and while the normal map is shown it offers showMappa's.
		if (item.getItemId() == mnuSatellite.getItemId()) {
			// -- Toggle satellite view
			if (mMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
				mnuSatellite.setTitle(getString(R.string.showSatellite));
				mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			} else {
				mnuSatellite.setTitle(getString(R.string.showMappa));
				mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			}
			
		} else if (item.getItemId() ==  android.R.id.home) {
			// -- Back
			back();
		}
		
		// Returning true marks every item as handled.
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			back();
			retValue = true;
		} else     
			retValue = super.onKeyDown(keyCode, event);
		return retValue;
	}
	
	private void back() {
		FrmMaps.this.finish();
	}

	private void showConfirmationAddress(Marker mk) {
		LatLng point = mk.getPosition();
		List<Address> addresses = null;
		Address address = null;
		Geocoder geoCoder = new Geocoder(this);
		try {
			// Only one result is requested. Its first line, plus its second line joined with a
			// space when one exists, becomes the marker title: lines "Main St 1" and "Springfield"
			// with max index 1 give "Main St 1 Springfield". With no result the marker gets no
			// title and no info window opens.
			addresses = geoCoder.getFromLocation(point.latitude, point.longitude, 1);

			if (addresses != null && addresses.size() > 0) {
				address = addresses.get(0);

				// Show the address in the marker's info window
				String sAddress = address.getAddressLine(0) + (address.getMaxAddressLineIndex() > 0 ? " " + address.getAddressLine(1) : "");

				mk.setTitle(sAddress);
				mk.showInfoWindow();
			}
		} catch (Exception E) {
			E.printStackTrace();
		}
	}

	private void positionMap() {

		List<Address> addresses = null;
		Address address = null;
		Geocoder geoCoder = new Geocoder(this);
		try {
			// Geocodes the search text to at most one match; no match leaves the map unchanged,
			// and an IOException is only printed.
			addresses = geoCoder.getFromLocationName(txtSearch.getText().toString(), 1);
			if (addresses != null && addresses.size() > 0) {
				address = addresses.get(0);
				// Draw position on MAP

				double lat = address.getLatitude();
				double lng = address.getLongitude();

				LatLng point = new LatLng(lat, lng);

				placeMarker(point);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// Place a Marker on Map and remove the other markers
	private void placeMarker(LatLng point) {
		
		// Remove all other markers first
		mMap.clear();
		
		// Place Marker
		Marker mk = mMap.addMarker(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));

		// Ask user for confirmation on address
		showConfirmationAddress(mk);

		// Zoom on Marker
		float zoomLevel = mMap.getCameraPosition().zoom;
		// The camera keeps the current zoom but never goes below 10: a zoom of 4 becomes 10, while
		// 15 stays 15. Because mMap.clear() runs first, only the newest marker remains on the map.
		if (zoomLevel < 10)
			zoomLevel = 10;
		CameraPosition cameraPosition = new CameraPosition.Builder().target(point).zoom(zoomLevel).build();
		mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
	}
	
	/**
	 * Set in onCreate and used by the location listener to ask the user to turn location on.
	 */
	private Handler mRequestActivateGpsMessagehandler = null;
	
	@Override
	protected boolean isAutoSyncForm() {
		return false;
	}

	/**
	 * A tap anywhere replaces the current marker with one at that point.
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		placeMarker(latLng);
	}
	
	/**
	 * Returns the marker title, set from the reverse-geocoded address, under
	 * KEY_EXTRA_MAPS_ADDRESS_VALUE with RESULT_OK.
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		// Return the selected address to the caller
		String sAddress = marker.getTitle();
		Bundle extras = new Bundle();
		extras.putString(FrmMaps.KEY_EXTRA_MAPS_ADDRESS_VALUE, sAddress);
		Intent intentResult = new Intent();
		intentResult.putExtras(extras);
		setResult(RESULT_OK, intentResult);
		// Close Form
		finish();
	}	
}
