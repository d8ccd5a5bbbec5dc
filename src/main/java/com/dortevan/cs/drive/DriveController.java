/*
 * Connects the app to a Google Drive app-data folder for backups. It signs the user in, builds the
 * Drive client, and then lists, downloads, uploads and deletes backup files, either on the
 * executor or on the caller's thread. Sign-in goes through startSignIn or forceSignIn, which
 * either reuse the last Google account or request permissions. The activity result comes back
 * through handleResult, and handleGoogleAccount builds driveService before onLoginSuccessful
 * refreshes the list and may upload a pending backup. Failures pass through handleErrorForReAuth,
 * which turns missing network and recoverable auth errors into DriveStatus updates and a stored
 * re-auth intent that launchReAuth later opens through DriveActivity.
 */
package com.dortevan.cs.drive;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.dortevan.tax.authenticator.AccountAccessor;
import com.dortevan.tax.authenticator.Analytics;
import com.dortevan.tax.authenticator.BaseActivity;
import com.dortevan.tax.authenticator.DriveActivity;
import com.dortevan.tax.authenticator.R;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.joda.time.DateTime;

import timber.log.Timber;

import kotlin.io.ByteStreamsKt;

/**
 * This class only controls creation of the Drive Service, and calling upload/auth/download functions,
 * 
 * @see AbsDriveController
 */
public final class DriveController extends AbsDriveController {
  /**
   * Sign-in options asking for the app-data and email scopes; only signOut reads them, to get the
   * sign-in client it signs out of.
   */
  private final @NonNull GoogleSignInOptions options;
  /**
   * Built by handleGoogleAccount and reset to null by signOut. While it is null, every Drive
   * request below is skipped and its result is treated as null, and startSignIn uses it to tell a
   * fresh sign-in from an existing one.
   */
  private Drive driveService;

  /**
   * Lazily created by Companion.getInstance and never cleared in this class, so the context of the
   * first call is the one handed to the base class.
   */
  private static DriveController instance;

  /**
   * Holds the singleton accessor for callers that go through the companion form; the static
   * getInstance below delegates here.
   */
  public static final class Companion {
    private Companion() { }

    // External methods should call this method to fetch the singleton instance of the controller.
    @SuppressWarnings("unused") // Called externally
    @NonNull
    public final DriveController getInstance(@NonNull Context context) {
      // Throws on a null context before the singleton is touched; a later call with another
      // context still returns the first instance.
      Intrinsics.checkNotNullParameter(context, "context");

      if (instance == null) {
        instance = new DriveController(context);
      }
      return instance;
    }
  }

  /**
   * Private, so instances come only from Companion.getInstance.
   */
  private DriveController(Context context) {
    super(context);
    // set up options to sign in to google drive
    GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestScopes(new Scope(DriveScopes.DRIVE_APPDATA), new Scope(Scopes.EMAIL))
        .requestEmail()
        .build();
    // Enforces the Kotlin non-null contract on the builder result before storing it.
    Intrinsics.checkNotNullExpressionValue(options, "build(...)");
    this.options = options;
  }

  public static final Companion Companion = new Companion();

  // Kotlin callers reach the singleton through this static form.
  @NonNull
  public static DriveController getInstance(@NonNull Context context) {
    // Static form that returns the same lazily created instance as the companion.
    return Companion.getInstance(context);
  }

  /**
   * Maps an exception to a connection status and returns true when it is one of the three handled
   * kinds: no network, or either recoverable auth exception. Any other exception returns false and
   * changes nothing.
   */
  private boolean handleErrorForReAuth(final Exception e) {
    boolean handled = true;
    // The status update is posted to the main looper after 500 ms rather than made at once on the
    // calling thread, which may be the executor.
    if (e instanceof UnknownHostException) {
      // No connection.
      new Handler(Looper.getMainLooper()).postDelayed(() -> {
        DriveController.this.updateConnectionStatus(DriveStatus.NO_CONNECTION);
      }, 500);
    } else if (e instanceof UserRecoverableAuthException) { // re auth
      // The saved session password is reset before the consent intent is stored.
      getCryptographyHandler().savePassword("");

      // The stored intent is launched later by launchReAuth, which brings the result back as
      // request code REQUEST_REAUTH.
      setReAuthIntent(((UserRecoverableAuthException) e).getIntent());

      updateConnectionStatus(DriveStatus.BACKUP_REAUTH);
    } else if (e instanceof UserRecoverableAuthIOException) { // re auth
      getCryptographyHandler().savePassword("");

      setReAuthIntent(((UserRecoverableAuthIOException) e).getIntent());

      updateConnectionStatus(DriveStatus.BACKUP_REAUTH);
    } else { // An error other than a recoverable auth exception or IOException occurred.
      handled = false;
    }

    return handled;
  }

  /**
   * Turns a signed-in Google account into driveService: the credential is limited to the app-data
   * scope, bound to the account and passed to the Drive builder. Success continues to
   * onLoginSuccessful as a non-forced login, so the file list is refreshed.
   */
  private void handleGoogleAccount(final BaseActivity activity, final GoogleSignInAccount account) {
    GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(activity,
      CollectionsKt.listOf(DriveScopes.DRIVE_APPDATA));
    // An account object without an underlying Android account cannot back the credential, so
    // sign-in fails here before driveService is touched.
    if (account.getAccount() == null) {
      // issue with google drive account.
      SignInCallback callbackListener = getCallbackListener();
      if (callbackListener != null)
        callbackListener.loginFailed();

      Timber.i("Account is bad");
      return;
    }

    try {
      // Use the authenticated account to sign in to the Drive service.
      credential.setSelectedAccount(account.getAccount());
      driveService = new Drive.Builder(
        AndroidHttp.newCompatibleTransport(),
        AndroidJsonFactory.getDefaultInstance(),
        credential)
        // A setting (system property drive.root.url) points the client at another server.
        .setRootUrl(System.getProperty("drive.root.url", Drive.DEFAULT_ROOT_URL))
        .setApplicationName(activity.getString(R.string.app_name_full))
        .build();
      onLoginSuccessful(activity, false);
      Timber.i("Account all setup and drive service ready");
    } catch (Exception e) {
      Timber.e(e);
      SignInCallback callbackListener = getCallbackListener();
      if (callbackListener != null)
        callbackListener.loginFailed();
    }
  }

  /**
   * Reports a failed sign-in result. authCancelled is sent only when the error is neither a
   * no-network nor a re-auth case and is an ApiException; every other case reports loginFailed and
   * sets BACKUP_DISABLED.
   */
  private void handleSignInAccountFromIntentError(final Exception e) {
    Timber.e(e);
    if (!handleErrorForReAuth(e) && (e instanceof ApiException)) {
      SignInCallback callbackListener = getCallbackListener();
      if (callbackListener != null)
        callbackListener.authCancelled();
    } else {
      SignInCallback callbackListener = getCallbackListener();
      if (callbackListener != null)
        callbackListener.loginFailed();
      // sign in failed
      updateConnectionStatus(DriveStatus.BACKUP_DISABLED);
    }

    // Analytics receives the localized message of every sign-in error, whichever branch ran.
    Analytics.trackBackupEvent("Google Drive Sign in error", e.getLocalizedMessage());
  }

  /**
   * Tells the listener that sign-in is done, refreshes the file list unless forced, and uploads
   * the current accounts when a backup is pending and a password is held. forced is true only from
   * startSignIn, when driveService already existed.
   */
  private void onLoginSuccessful(final Context context, final boolean forced) {
    SignInCallback callbackListener = getCallbackListener();
    if (callbackListener != null)
      callbackListener.onLoginComplete(forced);

    if (!forced) {
      refreshFileList();
    }

    // if backup needs uploading and the password has been saved for this session, then perform
    // upload
    if (getPreferences().getBackupNeedsUpload() && getCryptographyHandler().getPassword().length() > 0) {
      // The accounts are read fresh through AccountAccessor with the given context and handed to
      // updateBackup.
      updateBackup(new AccountAccessor(context).getAccounts());
    }
  }

  /**
   * Handles a sign-in result that was not a success with data. A null intent counts as
   * cancellation; otherwise the intent is parsed only to surface its failure, and a parsed success
   * triggers nothing here.
   */
  private void processLoginError(final Intent intent) {
    if (intent != null) {
      GoogleSignIn.getSignedInAccountFromIntent(intent)
        .addOnFailureListener((exception) -> {
          Intrinsics.checkNotNullParameter(exception, "exception");

          handleSignInAccountFromIntentError(exception);
        });
    } else {
      // canceled
      SignInCallback callbackListener = getCallbackListener();
      if (callbackListener != null)
        callbackListener.authCancelled();
    }
  }

  /**
   * Deletes the file on Drive on the executor, then publishes the cached list without it. The task
   * yields true when no exception was thrown, and false after an exception has been passed to
   * handleErrorForReAuth.
   */
  @NonNull
  @Override
  public Task<Boolean> deleteFile(@NonNull final BackupFile file) {
    Intrinsics.checkNotNullParameter(file, "file");

    Task<Boolean> task = Tasks.call(getExecutor(), () -> {
      try {
        Void execute;
        {
          {
            Drive.Files files;
            Drive.Files.Delete delete;
            if (driveService != null) {
              if ((files = driveService.files()) != null) {
                if ((delete = files.delete(file.getId())) != null) {
                  execute = delete.execute();
                } else
                  execute = null;
              } else
                execute = null;
            } else
              execute = null;
          }
        }
        // The local list is rebuilt rather than edited in place, keeping only entries not equal to
        // file under BackupFile equality, so every equal entry is dropped; a null list is left
        // null.
        List<BackupFile> backupFiles = getFileList().getValue();
        if (backupFiles != null) {
          List<BackupFile> newFiles = new ArrayList<>();
          for (BackupFile oldFile: backupFiles) {
            if (!Intrinsics.areEqual(oldFile, file)) {
              newFiles.add(oldFile);
            }
          }

          updateFileObservers(newFiles);
        }

        return true;
      } catch (Exception e) {
        handleErrorForReAuth(e);
        Timber.e(e);
      }

      return false;
    });

    Intrinsics.checkNotNullExpressionValue(task, "call(...)");
    return task;
  }

  /**
   * download the backup file, specifics depend on the current implementation, but should download
   * the file and add the contents to the passed in BackupFile.
   */
  @NonNull
  @Override
  protected BackupFile downloadFile(@NonNull final BackupFile file) {
    // Runs on the calling thread and returns the same BackupFile; on any failure its contents are
    // left as they were and the error goes to handleErrorForReAuth.
    Intrinsics.checkNotNullParameter(file, "file");

    try {
      InputStream inputStream;
      {
        {
          Drive.Files files;
          Drive.Files.Get get;
          if (driveService != null) {
            if ((files = driveService.files()) != null) {
              if ((get = files.get(file.getId())) != null) {
                inputStream = get.executeMediaAsInputStream();
              } else
                inputStream = null;
            } else
              inputStream = null;
          } else
            inputStream = null;
        }
      }
      BufferedInputStream bufInputStream;
      {
        {
          // The Drive stream is wrapped in an 8192-byte buffer unless it already is one; a null
          // stream sets the contents to null below.
          if (inputStream != null)
            if (inputStream instanceof BufferedInputStream) 
              bufInputStream = (BufferedInputStream) inputStream;
            else 
              bufInputStream = new BufferedInputStream(inputStream, 8192);
           else 
            bufInputStream = null;
        }
      }

      try {
        file.setContents(bufInputStream != null ? ByteStreamsKt.readBytes(bufInputStream) : null);
      } finally {
        if (bufInputStream != null)
          bufInputStream.close();

        if (inputStream != null)
          inputStream.close();
      }
    } catch (Exception e) {
      handleErrorForReAuth(e);
      Timber.e(e);
    }

    return file;
  }

  /**
   * Lists the backups in the app-data folder on the executor, following nextPageToken until Drive
   * returns none; only the four requested fields are read from each entry.
   */
  @NonNull
  @Override
  protected Task<List<BackupFile>> downloadFileList() {
    Task<List<BackupFile>> task = Tasks.call(getExecutor(), () -> {
      List<BackupFile> files = new ArrayList<>();
      try {
        // Starts null so the first request fetches page one; with two pages, the first response
        // carries a token and the second returns null, which ends the loop.
        String pageToken = null;
        do {
          {
            FileList fileList;
            {
              {
                Drive.Files driveFiles;
                Drive.Files.List list;
                Drive.Files.List space;
                Drive.Files.List fields;
                Drive.Files.List pageList;
                if (driveService != null) {
                  if ((driveFiles = driveService.files()) != null) {
                    if ((list = driveFiles.list()) != null) {
                      if ((space = list.setSpaces("appDataFolder")) != null) {
                        if ((fields = space.setFields("nextPageToken, files(id, name, modifiedTime, size)")) != null) {
                          if ((pageList = fields.setPageToken(pageToken)) != null) {
                            fileList = pageList.execute();
                          } else
                            fileList = null;
                        } else
                          fileList = null;
                      } else
                        fileList = null;
                    } else
                      fileList = null;
                  } else
                    fileList = null;
                } else
                  fileList = null;
              }
            }
            // A null fileList also leaves the token null, so without driveService the loop makes
            // one pass and returns an empty list.
            pageToken = fileList != null ? fileList.getNextPageToken() : null;

            if (fileList != null) {
              List<File> listFiles = fileList.getFiles();
              if (listFiles != null) {
                for (File file: listFiles) {
                  String id = file.getId();
                  Intrinsics.checkNotNullExpressionValue(id, "getId(...)");
                  String name = file.getName();
                  Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                  // The Drive timestamp is converted through its string form into a Joda DateTime,
                  // and the size is narrowed to int, so only sizes up to Integer.MAX_VALUE keep
                  // their value.
                  DateTime time = DateTime.parse(file.getModifiedTime().toString());
                  Intrinsics.checkNotNullExpressionValue(time, "parse(...)");
                  Long size = file.getSize();
                  // Contents are left null; downloadFile sets them for a given file.
                  files.add(new BackupFile(id, name, time, (int) size.longValue(), null));
                }
              }
            }
          }
        } while (pageToken != null);
      } catch (Exception e) {
        // An exception stops paging, and the files collected so far are still returned.
        handleErrorForReAuth(e);
        Timber.e(e);
      }
      Timber.i("Backup File Count: %s", files.size());
      return files;
    });

    Intrinsics.checkNotNullExpressionValue(task, "call(...)");
    return task;
  }

  /**
   * A pending re-auth intent takes priority over everything else; otherwise the last account is
   * used directly if it holds both scopes, and permissions are requested if it does not.
   */
  @Override
  public void forceSignIn(@NonNull final BaseActivity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");

    // A recoverable auth error left its consent screen to show: that is the sign-in asked for.
    if (getReAuthIntent() != null) {
      launchReAuth(activity);
      return;
    }

    // Permissions are requested when the scopes are missing or no account is stored; the answer
    // arrives in handleResult under request code REQUEST_SIGN_IN.
    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
    if (!GoogleSignIn.hasPermissions(
      account,
      new Scope(DriveScopes.DRIVE_APPDATA),
      new Scope(Scopes.EMAIL)
    )) {
      GoogleSignIn.requestPermissions(
        activity,
        REQUEST_SIGN_IN,
        account,
        new Scope(DriveScopes.DRIVE_APPDATA),
        new Scope(Scopes.EMAIL));
    } else if (account != null) {
      // An account that already holds both scopes is used without any prompt.
      handleGoogleAccount(activity, account);
    } else {
      GoogleSignIn.requestPermissions(
        activity,
        REQUEST_SIGN_IN,
        account,
        new Scope(DriveScopes.DRIVE_APPDATA),
        new Scope(Scopes.EMAIL));
    }
  }

  /**
   * Receives results for both request codes from the hosting activity; any other code falls
   * through untouched.
   */
  @Override
  public void handleResult(
      @NonNull final BaseActivity activity,
      final int requestCode,
      final int resultCode,
      @Nullable final Intent data) {
    Intrinsics.checkNotNullParameter(activity, "activity");

    // REQUEST_SIGN_IN is the code passed to requestPermissions, and REQUEST_REAUTH the request_code
    // extra set in launchReAuth.
    switch (requestCode) {
      case REQUEST_SIGN_IN: // sign in permission request
        // A non-OK result or missing data goes to processLoginError, which separates cancellation
        // from failure.
        if (resultCode == Activity.RESULT_OK && data != null) {
          // Both listeners are attached to the same task, and which one fires depends on how the
          // intent parses.
          GoogleSignIn.getSignedInAccountFromIntent(data)
            .addOnFailureListener(e -> {
              Intrinsics.checkNotNullParameter(e, "exception");

              handleSignInAccountFromIntentError(e);
            })
            .addOnSuccessListener(account -> {
              Timber.i("Drive Signed in, handling new account");
              Intrinsics.checkNotNull(account);
              handleGoogleAccount(activity, account);
            });
        } else {
          processLoginError(data);
        }
        break;
      case REQUEST_REAUTH: // re auth request
        // The flag is cleared before the result is checked, so launchReAuth can open a new screen
        // whatever the outcome.
        setReauthing(false);
        if (resultCode == Activity.RESULT_OK) {
          // The existing driveService is reused; nothing is rebuilt after consent is given.
          onLoginSuccessful(activity, false);
        } else {
          processLoginError(data);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Synchronized with the reauthing flag so concurrent callers start at most one re-auth screen
   * until handleResult receives code REQUEST_REAUTH.
   */
  public final synchronized void launchReAuth(@NonNull Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    // While a screen is already open the call does nothing, and the stored intent is left in
    // place.
    if (!getReauthing()) {
      Intent intent = getReAuthIntent();
      if (intent != null) {
        setReauthing(true);
        // DriveActivity receives the consent intent and the request code as extras and is started
        // from the given context.
        Intent driveIntent = new Intent(context, DriveActivity.class);
        driveIntent.putExtra("auth_intent", intent);
        driveIntent.putExtra("request_code", REQUEST_REAUTH);

        context.startActivity(driveIntent);
      }

      // The stored intent is used once and cleared; without one the flag stays clear.
      setReAuthIntent(null);
    }
  }

  /**
   * Drops driveService first, so no later request reaches Drive until sign-in builds it again. It
   * then signs out with the same options, marks backup disabled, and posts null to the file list
   * and device file.
   */
  @Override
  public void signOut(@NonNull final BaseActivity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");

    driveService = null;
    GoogleSignIn.getClient(activity, options).signOut();
    updateConnectionStatus(DriveStatus.BACKUP_DISABLED);
    getFileList().postValue(null);
    getDeviceFile().postValue(null);
  }

  @Override
  public boolean showBackupRestore() {
    return true;
  }

  /**
   * Silent sign-in that shows no prompt itself: it uses the last account only when that account
   * already has both scopes, and otherwise reports loginFailed with BACKUP_DISABLED. When
   * driveService already exists it only reruns onLoginSuccessful as forced, which skips the list
   * refresh.
   */
  @Override
  public void startSignIn(@NonNull final BaseActivity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");

    if (driveService == null) {
      GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
      if (GoogleSignIn.hasPermissions(
        account,
        new Scope(DriveScopes.DRIVE_APPDATA),
        new Scope(Scopes.EMAIL))
      ) {
        Intrinsics.checkNotNull(account);
        handleGoogleAccount(activity, account);
      } else {
        // Current permissions not enough.
        SignInCallback callbackListener = getCallbackListener();
        if (callbackListener != null)
          callbackListener.loginFailed();
        updateConnectionStatus(DriveStatus.BACKUP_DISABLED);
      }
    } else {
      onLoginSuccessful(activity, true);
    }
  }

  /**
   * upload the backup file, specifics depend on the current implementation, upload the contents of
   * file.getContents to the relevant destination.
   *
   * @return the modified BackupFile with the Id, name, modified time and size from Drive.
   */
  @NonNull
  @Override
  protected BackupFile uploadFile(@NonNull final BackupFile file) {
    // Runs on the calling thread. An empty id means the file is created as a new file in
    // appDataFolder; otherwise the Drive file with that id is updated.
    Intrinsics.checkNotNullParameter(file, "file");

    try {
      // BACKUP_REFRESHING is set before any request; this method sets no other status afterwards
      // except through handleErrorForReAuth on failure.
      updateConnectionStatus(DriveStatus.BACKUP_REFRESHING);
      ByteArrayContent contents = new ByteArrayContent("text/plain", file.getContents());

      if (file.getId().length() == 0) {
        File fileToUpload = new File()
            .setParents(CollectionsKt.listOf("appDataFolder"))
            .setMimeType("text/plain")
            .setName(file.getName());

        File fileOutput;
        {
          {
            {
              Drive.Files files;
              Drive.Files.Create create;
              Drive.Files.Create createWithFields;
              if (driveService != null) {
                if ((files = driveService.files()) != null) {
                  if ((create = files.create(fileToUpload, contents)) != null) {
                    // The fields requested here are the ones copied back into file below, since
                    // Drive returns only the fields asked for.
                    if ((createWithFields = create.setFields("id, name, modifiedTime, size")) != null) {
                      fileOutput = createWithFields.execute();
                    } else
                      fileOutput = null;
                  } else
                    fileOutput = null;
                } else
                  fileOutput = null;
              } else
                fileOutput = null;
            }
          }
        }

        // update the returned file, over our backup placeholder
        if (fileOutput != null) {
          {
            {
              String id = fileOutput.getId();
              Intrinsics.checkNotNullExpressionValue(id, "getId(...)");
              file.setId(id);
              String name = fileOutput.getName();
              Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
              file.setName(name);
              DateTime time = DateTime.parse(fileOutput.getModifiedTime().toString());
              Intrinsics.checkNotNullExpressionValue(time, "parse(...)");
              file.setModifiedTime(time);
              Long size = fileOutput.getSize();
              file.setSize((int) size.longValue());
            }
          }
        }
      } else {
        File fileOutput;
        {
          // No parents are set, so the update changes only the name, type and contents.
          File fileToUpload = new File()
            .setMimeType("text/plain")
            .setName(file.getName());

          {
            {
              Drive.Files files;
              Drive.Files.Update update;
              Drive.Files.Update updateWithFields;
              if (driveService != null) {
                if ((files = driveService.files()) != null) {
                  if ((update = files.update(file.getId(), fileToUpload, contents)) != null) {
                    if ((updateWithFields = update.setFields("id, name, modifiedTime, size")) != null) {
                      fileOutput = updateWithFields.execute();
                    } else
                      fileOutput = null;
                  } else
                    fileOutput = null;
                } else
                  fileOutput = null;
              } else
                fileOutput = null;
            }
          }
        }

        // update the returned file, over our backup placeholder
        if (fileOutput != null) {
          {
            {
              String id = fileOutput.getId();
              Intrinsics.checkNotNullExpressionValue(id, "getId(...)");
              file.setId(id);
              String name = fileOutput.getName();
              Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
              file.setName(name);
              DateTime time = DateTime.parse(fileOutput.getModifiedTime().toString());
              Intrinsics.checkNotNullExpressionValue(time, "parse(...)");
              file.setModifiedTime(time);
              Long size = fileOutput.getSize();
              file.setSize((int) size.longValue());
            }
          }
        }
      }
      // Reached only when no exception was thrown; it clears the pending-upload flag that
      // onLoginSuccessful checks.
      getPreferences().setBackupNeedsUpload(false);
      List<BackupFile> backupFiles;
      {
        backupFiles = getFileList().getValue();
        if (backupFiles != null) {
          // contains uses BackupFile equality, so an updated file already in the list is not added
          // twice; the list is changed in place and then republished.
          if (!backupFiles.contains(file)) {
            backupFiles.add(file);
          }

          updateFileObservers(backupFiles);
        }
      }
    } catch (Exception e) {
      handleErrorForReAuth(e);
      Timber.e(e);
      // Only a missing network marks the upload as pending, so onLoginSuccessful can retry it;
      // other errors leave the flag unchanged.
      if ((e instanceof UnknownHostException)) {
        getPreferences().setBackupNeedsUpload(true);
      }
    }

    return file;
  }
}
