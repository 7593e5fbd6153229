/*
 * Runs the main screen: a fragment container with a right-edge drawer, plus a bar of actions on
 * the sound currently held by MediaManager (share over Bluetooth, save to a picked folder, set as
 * notification, alarm or ringtone). Menu actions replace the shown page, reset a static stack of
 * page positions and set fromRight, which then picks the slide direction in displayView. The back
 * key pops that stack into displayView, or asks to exit once it is empty. Directory picker results
 * come back through onActivityResult, routed by both requestCode and the static requestCodeFrag
 * that pages set before starting the picker.
 */
package ir.pellafen.moharam;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import ir.pellafen.moharam.cal.CalList;
import ir.pellafen.moharam.cal.CalViewFrag;
import ir.pellafen.moharam.data.SoundSource;
import ir.pellafen.moharam.libs.DirectoryPicker;
import ir.pellafen.moharam.message.MessageList;
import ir.pellafen.moharam.message.MessageViewFrag;
import ir.pellafen.moharam.nohe_frag.FavoriteList;
import ir.pellafen.moharam.nohe_frag.MadahGalleryFrag;
import ir.pellafen.moharam.nohe_frag.NoheList;
import ir.pellafen.moharam.nohe_frag.OtherNohe;
import ir.pellafen.moharam.other_page.ContactFrag;
import ir.pellafen.moharam.other_page.HelpFrag;
import ir.pellafen.moharam.other_page.HelpOverlay;
import ir.pellafen.moharam.other_page.OtherAppFrag;
import ir.pellafen.moharam.other_page.ParkIntro;
import ir.pellafen.moharam.other_page.ResourceFrag;
import ir.pellafen.moharam.other_page.SettingsFrag;
import ir.pellafen.moharam.preaching.PreachingFrag;
import ir.pellafen.moharam.settings.Settings;
import ir.pellafen.moharam.utils.MediaManager;
import ir.pellafen.moharam.utils.NoheUtils;

import java.io.IOException;
import java.util.Stack;

@SuppressLint("NewApi")
public class MainActivity extends  FragmentActivity {
	/**
	 * Set in onCreate, so it is null until the first onCreate and then points at the newest
	 * instance; the listeners below use it as their Context.
	 */
	private static MainActivity instance = null;
	public static MainActivity getInstance() {
		return instance;
	}
	
	static final boolean DEBUG = false;
	static final String TAG = "MYMYMY";

	/**
	 * Static and reassigned on every onCreate, so it always refers to the drawer of the latest
	 * created activity.
	 */
	public static DrawerLayout mDrawerLayout;

	/**
	 * Page positions understood by displayView, changed only through pushBackStack and popped on
	 * back; being static, it outlives any single activity instance.
	 */
	private static Stack<Integer> backFrags = new Stack<Integer>();

	/**
	 * true after a menu action and false after displayView shows positions 1 to 9; position 0
	 * leaves it unchanged. For example, after opening Settings from the menu it is true, so going
	 * back to page one slides in from the right.
	 */
	public static boolean fromRight = false;

	/**
	 * Pages set this to 110 or 120 before starting the picker; onActivityResult tests it and sets
	 * it back to 0 after every result.
	 */
	public static int requestCodeFrag = 0;

	@SuppressLint("Wakelock")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		instance = this;

		// Finishing the intro here removes it from the task, so it does not stay under the main
		// screen.
		if(ParkIntro.insIntro!=null){
			ParkIntro.insIntro.finish();
		}
		
		// Initialised before setActionEvents, whose listeners read MediaManager's current sound.
		MediaManager.getInstance().initiate(this);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ScrollView) findViewById(R.id.list_slidermenu);

		// Must follow setContentView, since it looks views up by id.
		changeColorOfTexts();

		// getActionBar exists only from API 11; every part of the bar except the menu items is
		// hidden.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(false);
			getActionBar().setHomeButtonEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayUseLogoEnabled(false);
			getActionBar().setDisplayShowHomeEnabled(false);
		}

		// Skipped when the activity is recreated, because the fragment manager then restores the
		// page that was shown. The help overlay appears only while getFirstVisit returns 0, and
		// setFirstVisit records that it has been shown.
		if (savedInstanceState == null) {
			Fragment fragment = new PageOneFragment();
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
			if(Settings.getFirstVisit(instance)==0){
				Intent intent = new Intent(instance, HelpOverlay.class);
				startActivity(intent);
				Settings.setFirstVisit(getApplicationContext());
			}
			
		}
		
		// The wake lock is acquired and released right away, and any failure is swallowed so that
		// startup goes on.
		try{
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			android.os.PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Your Tag");
			wl.acquire();
			wl.release();
		}catch(Exception ex){}

		setActionEvents();
	}

	/**
	 * Each listener reads MediaManager's nohe when clicked, not when attached, so it acts on
	 * whatever sound is current at that moment; with none selected it only shows a short toast.
	 */
	private void setActionEvents() {
		TextView textShare = (TextView) findViewById(R.id.textShare);
		ImageView share = (ImageView) findViewById(R.id.share);
		// A single listener serves both the share text and the share icon.
		OnClickListener listener = new OnClickListener() {
			public void onClick(View v) {
				SoundSource nohe = MediaManager.getInstance().nohe;
				if (nohe != null)
					NoheUtils.SendByBluetooth(instance, MediaManager.getInstance().nohe);
				else {
					Toast.makeText
							(instance.getApplicationContext(),
									"موردی انتخاب نشده است", Toast.LENGTH_SHORT).show();

				}
			}
		};
		textShare.setOnClickListener(listener);
		share.setOnClickListener(listener);
		
		TextView textSave = (TextView) findViewById(R.id.textSave);
		ImageView save = (ImageView) findViewById(R.id.save);
		// Starts the picker with request code 12, which onActivityResult matches in order to copy
		// the current sound into the chosen folder.
		OnClickListener saveListener = new OnClickListener() {
			public void onClick(View v) {
				SoundSource nohe = MediaManager.getInstance().nohe;
				if (nohe != null) {
					Intent intent = new Intent(instance, DirectoryPicker.class);
					intent.putExtra("startDir", "/mnt/");
					startActivityForResult(intent, 12);
					overridePendingTransition(R.anim.rotate_out, R.anim.rotate_in);
				} else
					Toast.makeText
							(instance.getApplicationContext(),
									"موردی انتخاب نشده است", Toast.LENGTH_SHORT).show();
			}
		};
		textSave.setOnClickListener(saveListener);
		save.setOnClickListener(saveListener);
		
		ImageView messageRing = (ImageView) findViewById(R.id.messageRing);
		OnClickListener messageRingListener = new OnClickListener() {
			public void onClick(View v) {
				// Declared final so that the dialog's inner listener can use it; the dialog then
				// applies the sound that was current when it opened.
				final SoundSource nohe = MediaManager.getInstance().nohe;
				if (nohe != null) {
					AlertDialog alertDialog = new AlertDialog.Builder(instance).create();

					alertDialog.setTitle("تنظیم به عنوان زنگ پیام");
					alertDialog.setMessage("آیا مایلید که نوای \""+nohe.persianName+"\" به عنوان زنگ هشدار پیام شما تنظیم شود؟");

					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "بله", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// NOTIFICATION_TYPE makes this button set the message tone; the alarm
							// and ring buttons below differ only in the type they pass.
							NoheUtils.setFileAsRingtone(instance, nohe, NoheUtils.NOTIFICATION_TYPE);
						}
					});

					alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "خیر", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						} 
					});
					alertDialog.show();	}
				else
					Toast.makeText
					(instance.getApplicationContext(),
							"موردی انتخاب نشده است", Toast.LENGTH_SHORT).show();

			}
		};
		messageRing.setOnClickListener(messageRingListener);
		
		
		ImageView alarm = (ImageView) findViewById(R.id.alarm);
		OnClickListener alarmListener = new OnClickListener() {
			public void onClick(View v) {
				// Same flow as the message tone button, with ALARM_TYPE.
				final SoundSource nohe = MediaManager.getInstance().nohe;
				if (nohe != null) {
					AlertDialog alertDialog = new AlertDialog.Builder(instance).create();

					alertDialog.setTitle("تنظیم به عنوان زنگ هشدار");
					alertDialog.setMessage("آیا مایلید که نوای \""+nohe.persianName+"\" به عنوان زنگ هشدار گوشی شما تنظیم شود؟");

					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "بله", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							NoheUtils.setFileAsRingtone(instance, nohe, NoheUtils.ALARM_TYPE);
						}
					});

					alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "خیر", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						} 
					});
					alertDialog.show();	}
				else
					Toast.makeText
					(instance.getApplicationContext(),
							"موردی انتخاب نشده است", Toast.LENGTH_SHORT).show();

			}
		};
		alarm.setOnClickListener(alarmListener);
		
		ImageView ring = (ImageView) findViewById(R.id.ring);
		OnClickListener ringListener = new OnClickListener() {
			public void onClick(View v) {
				// Same flow again, with RINGTONE_TYPE.
				final SoundSource nohe = MediaManager.getInstance().nohe;
				if (nohe != null) {
					AlertDialog alertDialog = new AlertDialog.Builder(instance).create();

					alertDialog.setTitle("تنظیم به عنوان زنگ گوشی");
					alertDialog.setMessage("آیا مایلید که نوای \""+nohe.persianName+"\" به عنوان زنگ گوشی شما تنظیم شود؟");

					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "بله", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							NoheUtils.setFileAsRingtone(instance, nohe, NoheUtils.RINGTONE_TYPE);
						}
					});

					alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "خیر", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						} 
					});
					alertDialog.show();	}
				else
					Toast.makeText
					(instance.getApplicationContext(),
							"موردی انتخاب نشده است", Toast.LENGTH_SHORT).show();

			}
		};
		ring.setOnClickListener(ringListener);
		
	}

	/**
	 * Whites out the text of every view whose id is in the array, which currently holds one id.
	 * Each id must exist in activity_main, since the found view is used without a null check.
	 */
	private void changeColorOfTexts() {
		int ids[] = { R.id.textSet };

		TextView textSet;
		for (int id : ids) {
			textSet = (TextView) findViewById(id);
			textSet.setTextColor(Color.WHITE);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Every page action replaces the container with a slide from the left, calls pushBackStack(0)
	 * so that back returns to page one, and sets fromRight. Only the favorite and settings cases
	 * also close the drawer. Unknown items go to super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = true;

		FragmentManager fragmentManager;
		switch (item.getItemId()) {
			case R.id.action_favorite:
				fragmentManager = getSupportFragmentManager();
				fragmentManager.beginTransaction()
						.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
						.replace(R.id.frame_container, new FavoriteList(), "FavListFrag")
						.commit();

				// The drawer is closed by its content view, which must be a drawer child of
				// mDrawerLayout.
				mDrawerLayout.closeDrawer(mDrawerList);

				pushBackStack(0);
				fromRight = true;

				break;

			case R.id.action_settings:
				fragmentManager = getSupportFragmentManager();
				fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
						.replace(R.id.frame_container, new SettingsFrag()).commit();
				mDrawerLayout.closeDrawer(mDrawerList);
				pushBackStack(0);
				fromRight = true;

				break;

			// Gravity.RIGHT matches the drawer on the right edge, so this item toggles it.
			case R.id.action_menu:
				if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
					mDrawerLayout.closeDrawer(Gravity.RIGHT);
				else
					mDrawerLayout.openDrawer(Gravity.RIGHT);
				break;

			case R.id.action_help:
				fragmentManager = getSupportFragmentManager();
				fragmentManager.beginTransaction()
						.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
						.replace(R.id.frame_container, new HelpFrag()).commit();
				pushBackStack(0);
				fromRight = true;

				break;
				
			case R.id.action_resources:
				fragmentManager = getSupportFragmentManager();
				fragmentManager.beginTransaction()
						.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
						.replace(R.id.frame_container, new ResourceFrag()).commit();
				pushBackStack(0);
				fromRight = true;

				break;

			case R.id.action_contact:
				fragmentManager = getSupportFragmentManager();
				fragmentManager.beginTransaction()
						.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
						.replace(R.id.frame_container, new ContactFrag()).commit();
				pushBackStack(0);
				fromRight = true;

				break;

			case R.id.action_other:
				fragmentManager = getSupportFragmentManager();
				fragmentManager.beginTransaction()
						.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
						.replace(R.id.frame_container, new OtherAppFrag()).commit();
				pushBackStack(0);
				fromRight = true;

				break;

			default: {
				handled = super.onOptionsItemSelected(item);
			}
		}
		return handled;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/** Slide menu */
	private ScrollView mDrawerList;

	/**
	 * Maps a page position to a new fragment and shows it with an animation chosen by fromRight.
	 * Positions 1 to 4 and 6 to 9 also clear fromRight; 0 keeps it. Any other position, 5
	 * included, leaves fragment null, so only an error is logged and neither the page nor the
	 * drawer changes.
	 */
	private void displayView(int position) {
		// update the main content by replacing fragments
		Fragment fragment = null;

		switch (position) {
			case 0:
				fragment = new PageOneFragment();
				break;
			case 1:
				fragment = new MadahGalleryFrag();
				fromRight = false;
				break;
			case 2:
				fragment = new TextsList();
				fromRight = false;
				break;
			case 3:
				fragment = new NoheList();
				fromRight = false;
				break;
			case 4:
				fragment = new OtherNohe();
				fromRight = false;
				break;

			case 6:
				fragment = new FavoriteList();
				fromRight = false;
				break;

				case 7:
					fragment = new CalList();
					fromRight = false;
					break;

					case 8:
						fragment = new PreachingFrag();
						fromRight = false;
						break;

				    case 9:
						fragment  = new MessageList();
						fromRight = false;
						break;


			default:
				break;
		}

		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			// true means the new page enters from the right and the old one leaves to the left;
			// false is the opposite.
			if (fromRight)
				fragmentManager
						.beginTransaction()
						.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
						.replace(R.id.frame_container, fragment).commit();
			else
				fragmentManager
						.beginTransaction()
						.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
						.replace(R.id.frame_container, fragment).commit();

			// close the drawer
			mDrawerLayout.closeDrawer(mDrawerList);
		} else {
			// error in creating fragment
			Log.e("MainActivity", "Error in creating fragment");
		}
	}

	/**
	 * Titles passed in are dropped, because onCreate hides the action bar title.
	 */
	@Override
	public void setTitle(CharSequence title) {
		// the action bar title is hidden
	}

	/**
	 * The back branch here does the same work as onBackPressed, so a change to one should be made
	 * in the other as well. Other keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!backFrags.isEmpty()) {
				// For example, after Favorites from the menu the stack is [0]; back pops 0 and
				// shows page one, leaving the stack empty, so the next back opens the exit dialog.
				displayView(backFrags.pop());
			} else {
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("خروج");
				alertDialog.setMessage("آیا قصد خروج از نرم افزار را دارید؟");

				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "بله", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Yes rewinds and stops playback, and resets the seek bar, before
						// finishing.
						if(MediaManager.getInstance().mp!=null&&MediaManager.getInstance().mp.isPlaying()){
							MediaManager.getInstance().mp.seekTo(0);
							MediaManager.getInstance().mp.stop();
						}
						if(MediaManager.getInstance().seekBar!=null){
							MediaManager.getInstance().seekBar.setProgress(0);
							MediaManager.getInstance().seekBar.bringToFront();
						}
						finish();
					}
				});

				// Only offered while a sound is playing: it finishes without touching the player.
				if (MediaManager.getInstance().mp != null && MediaManager.getInstance().mp.isPlaying())
					alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "ادامه پخش", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});

				alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "خیر", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDialog.show();
			}
		} else
			handled = super.onKeyDown(keyCode, event);

		return handled;
	}

	/**
	 * Same stack pop, or exit dialog, as the back branch of onKeyDown.
	 */
	@Override
	public void onBackPressed() {
		if (!backFrags.isEmpty()) {
			displayView(backFrags.pop());
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("خروج");
			alertDialog.setMessage("آیا قصد خروج از نرم افزار را دارید؟");

			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "بله", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if(MediaManager.getInstance().mp!=null&&MediaManager.getInstance().mp.isPlaying()){
						MediaManager.getInstance().mp.seekTo(0);
						MediaManager.getInstance().mp.stop();
					}
					if(MediaManager.getInstance().seekBar!=null){
						MediaManager.getInstance().seekBar.setProgress(0);
						MediaManager.getInstance().seekBar.bringToFront();
					}
					finish();
				}
			});

			if (MediaManager.getInstance().mp != null && MediaManager.getInstance().mp.isPlaying())
				alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "ادامه پخش", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "خیر", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
				}
			});

			alertDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches are tested in order. The first and third test the static requestCodeFrag, not
		// requestCode, so they match when the page that started the picker set that field; it is
		// reset below once a result is handled.
		if (requestCodeFrag == 110 && resultCode == RESULT_OK) {
			// On RESULT_OK the picker is assumed to return extras; a missing bundle would throw
			// here.
			String dirPath = (String) data.getExtras().get("chosenDir");
			// The text of the page that asked: a calendar entry, a message or a prayer.
			Fragment page = getSupportFragmentManager().findFragmentById(R.id.frame_container);
			// Which page asked is known only from the fragment now shown in the container.
			if (page instanceof CalViewFrag)
				CalViewFrag.saveText(instance, dirPath);
			else if (page instanceof MessageViewFrag)
				MessageViewFrag.saveText(instance, dirPath);
			else
				TextViewFrag.saveText(instance, dirPath);
		}  else if (requestCode == 12 && resultCode == RESULT_OK) {
			// The sound is read again at result time, so a different sound chosen while the picker
			// was open is the one saved. An IOException is shown as a toast and nothing else is
			// done.
			String dirPath = (String) data.getExtras().get("chosenDir");
			try{
				SoundSource nohe = MediaManager.getInstance().nohe;
				NoheUtils.saveFile(instance, nohe, dirPath);
				NoheUtils.SetNotification(instance, "فایل" + nohe.persianName  + "با موفقیت ذخیره شد.",
						"فایل " + "\"" + nohe.persianName  + "\" با موفقیت در " + "'" + dirPath +"'" + "ذخیره شد.");
				
			}catch (IOException e) {
				Toast.makeText(instance.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		} else if (requestCodeFrag == 120 && resultCode == RESULT_OK) {
			String dirPath = (String) data.getExtras().get("chosenDir");
			// A null or empty path is ignored; otherwise a slash is appended, so "/mnt/sdcard" is
			// stored as "/mnt/sdcard/".
			if(dirPath != null && !dirPath.equals("")){
				if(!dirPath.endsWith("/"))
					dirPath = dirPath + "/";
				Settings.setSavePlace(this, dirPath);
			}

		} else {
			// Gets every remaining result, including cancelled picker results whose
			// requestCodeFrag was 110 or 120, since those branches also demand RESULT_OK.
			OtherNohe.addNohe(this, requestCode, resultCode, data);
		}
		requestCodeFrag = 0;
	}

	public DrawerLayout getmDrawerLayout() {
		return mDrawerLayout;
	}

	/**
	 * 0 resets the stack to just [0]; a position already held moves to the top, and a new one is
	 * pushed. From [0,3], pushing 4 gives [0,3,4], then pushing 3 gives [0,4,3]. The parameter is
	 * an Integer, so remove picks remove(Object); with an int it would remove by index instead. A
	 * null argument would throw at the comparison with 0.
	 */
	public static void pushBackStack(Integer back) {
		if (back == 0) {
			backFrags.clear();
			backFrags.push(0);
		} else if (backFrags.contains(back)) {
			backFrags.remove(back);
			backFrags.push(back);
		} else {
			backFrags.push(back);
		}
	}
	
	/**
	 * The static instance, mDrawerLayout and backFrags are not cleared here.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
