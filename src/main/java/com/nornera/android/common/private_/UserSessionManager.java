/*
 * Turns app activity callbacks into session events. Each callback from the AppActionMonitor
 * listener only sets the atomic foreground or background state, then posts the real work to the
 * worker, so the session fields are changed only from posted tasks. A Timer periodically saves the
 * running session to UserSessionStorage so that an ended process leaves it behind. On the next
 * start() that stored session is sent as events and cleared. start() must run before callbacks
 * arrive, because the worker it creates is used by every callback.
 */
package com.nornera.android.common.private_;

import android.content.Context;

import com.nornera.android.core.private_.TimeProvider;
import com.nornera.android.core.util.Validator;
import com.nornera.android.core.util.StreamThread;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

public class UserSessionManager implements SessionManager {

  AppActionMonitor.ActionListener appActionListener;

  private AppActionMonitor appActionMonitor;
  private EventBus eventStream;

  /**
   * Used as both the first delay and the period of the heartbeat; with 30000 the session is first
   * saved 30 s after it starts and then every 30 s.
   */
  long sessionTimeoutMillis;
  /**
   * Non-null exactly while a session is running: startSession sets it, cancelHeartbeat clears it,
   * and both startSession and sendHeartbeat test it.
   */
  Timer heartbeatTimer;

  private TimeProvider timeProvider;

  UserSession userSession;
  private UserSessionStorage sessionStorage;

  private StreamThread worker;

  private AtomicReference<String> state;
  /**
   * Its id is the activity name, and it is kept until another activity is entered or the app goes
   * to the background.
   */
  UserSession screenSession;
  /**
   * Reset to null on background, so the next activity entered starts a fresh session and a fresh
   * screen session.
   */
  private String currentScreen;

  /**
   * Gates only screen tracking; user sessions, app state and first-opening events are produced
   * either way.
   */
  boolean trackingEnabled;

  private UserSessionManager(Builder builder) {
    trackingEnabled = builder.trackingEnabled;
    appActionMonitor = builder.appActionMonitor;
    timeProvider = builder.timeProvider;
    sessionStorage = builder.sessionStorage;
    eventStream = builder.eventStream;

    state = new AtomicReference<>(SessionState.STATE_BACKGROUND);

    appActionListener = new AppActionMonitor.ActionListener() {
      @Override
      public void onActive() {
        // The state is set on the calling thread before the task is posted, so getState reflects
        // the change at once, even if the events follow later.
        state.set(SessionState.STATE_FOREGROUND);
        worker.post(new Runnable() {
          @Override
          public void run() {
            if (!sessionStorage.isFirstOpeningRegistered()) {
              // The flag is stored before the event is posted, so the FirstOpeningEvent goes out
              // at most once while the stored flag stays set.
              sessionStorage.setFirstOpeningRegistered(true);
              eventStream.post(new FirstOpeningEvent());
            }
            eventStream.post(new AppStateEvent(SessionState.STATE_FOREGROUND));
            startSession();
          }
        });
      }

      @Override
      public void onIdle() {
        state.set(SessionState.STATE_BACKGROUND);
        worker.post(new Runnable() {
          @Override
          public void run() {
            onBackground();
          }
        });
      }

      @Override
      public void onActionStarted(final String activityName) {
        worker.post(new Runnable() {
          @Override
          public void run() {
            // Posted even when tracking is off; trackScreen then returns without touching
            // sessions.
            eventStream.post(new ScreenEnterEvent(activityName));
            trackScreen(activityName);
          }
        });
      }

      @Override
      public void onActionEnded() {
        worker.post(new Runnable() {
          @Override
          public void run() {
            // Stores the screen end time so that, if the process ends, start() can replay the
            // screen view.
            updateScreenSession();
          }
        });
      }
    };

    // Falls back to UserSessionConfig.DEFAULT_UPDATE_INTERVAL when no session config is available.
    sessionTimeoutMillis = builder.configManager.getSessionConfig() != null
        ? builder.configManager.getSessionConfig().getUpdateInterval()
        : UserSessionConfig.DEFAULT_UPDATE_INTERVAL;
  }

  @Override
  public @SessionState String getState() {
    return state.get();
  }

  @Override
  public void start(Thread.UncaughtExceptionHandler errorHandler) {
    appActionMonitor.start(errorHandler);

    // The worker is created before the listener is attached at the end of this method, so no
    // callback can reach a null worker.
    worker = new StreamThread("User Session Manager", errorHandler);
    worker.start();

    // Sending unsent pending data stored on db
    worker.post(new Runnable() {
      @Override
      public void run() {
        // Queued before the listener is attached, so the stored sessions are read and sent before
        // any new session can overwrite them.
        UserSession pendingSession = sessionStorage.getLastUserSession();
        UserSession pendingScreenSession = sessionStorage.getLastScreenSession();
        if (pendingSession != null) {
          eventStream.post(new UserSessionEvent(pendingSession));
          sessionStorage.clearUserSession();
          // A stored screen session is sent only together with a stored user session; if no user
          // session was stored, the screen entry stays in storage.
          if (trackingEnabled && pendingScreenSession != null) {
            eventStream.post(new ScreenViewEvent(pendingScreenSession, pendingSession));
            sessionStorage.clearScreenSession();
          }
        }
      }
    });

    appActionMonitor.setListener(appActionListener);
  }

  public void release() {
    cancelHeartbeat();
    appActionMonitor.clearListener();
    appActionMonitor.stop();
  }

  /**
   * Called from onActive and from trackScreen for the first activity. The timer check makes the
   * second call a no-op, so the same session and start time are kept whichever of the two
   * callbacks arrives first.
   */
  private void startSession() {
    if (heartbeatTimer != null) {
      // App is already on foreground
      return;
    }
    heartbeatTimer = new Timer();
    long currentTime = timeProvider.currentTimeMillis();
    userSession = new UserSession(UUID.randomUUID().toString(), currentTime, currentTime);
    // The TimerTask runs on the Timer's own thread and only posts to the worker, so sendHeartbeat
    // touches the session only from posted work.
    heartbeatTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        worker.post(new Runnable() {
          @Override
          public void run() {
            sendHeartbeat();
          }
        });
      }
    }, sessionTimeoutMillis, sessionTimeoutMillis);
  }

  private void onBackground() {
    // The timer is stopped first so that no later heartbeat saves the session that is about to be
    // sent.
    cancelHeartbeat();
    if (userSession != null) {
      long currentTime = timeProvider.currentTimeMillis();
      userSession.setEndTime(currentTime);
      // The screen view is posted before the user session event and shares its end time, so both
      // end at the same moment.
      if (trackingEnabled && screenSession != null) {
        screenSession.setEndTime(currentTime);
        eventStream.post(new ScreenViewEvent(screenSession, userSession));
        sessionStorage.clearScreenSession();
      }
      eventStream.post(new UserSessionEvent(userSession));
    }

    // Sent even when no session was running, for example when the app goes idle before any
    // activation.
    eventStream.post(new AppStateEvent(SessionState.STATE_BACKGROUND));
    // Storage is cleared because the session was just sent; leaving it would make the next start()
    // send it again.
    sessionStorage.clearUserSession();
    currentScreen = null;
  }

  private void trackScreen(String activityName) {
    if (!trackingEnabled) {
      return;
    }
    // Entering the same activity again keeps its screen session running and its start time
    // unchanged.
    if (!activityName.equals(currentScreen)) {
      long time;
      if (currentScreen == null) {
        // First activity being opened
        startSession();
        // Because startSession returns early if a session is already running, the first screen
        // starts at the session's start time rather than now.
        time = userSession.getStartTime();
      } else {
        // An activity opened and another one left
        eventStream.post(new ScreenViewEvent(screenSession, userSession));
        sessionStorage.clearScreenSession();
        time = timeProvider.currentTimeMillis();
      }
      screenSession = new UserSession(activityName, time, time);
    }
    currentScreen = activityName;
  }

  /**
   * Tracking is off or no screen has been entered yet, so there is nothing to stamp or store.
   */
  private void updateScreenSession() {
    long currentTime = timeProvider.currentTimeMillis();
    if (trackingEnabled && screenSession != null) {
      screenSession.setEndTime(currentTime);
      sessionStorage.saveScreenSession(screenSession);
    }
  }

  private void cancelHeartbeat() {
    if (heartbeatTimer != null) {
      // cancel stops future runs, but a tick already posted to the worker can still run, which
      // sendHeartbeat guards against.
      heartbeatTimer.purge();
      heartbeatTimer.cancel();
    }
    heartbeatTimer = null;
  }

  /**
   * Only stores the session; the UserSessionEvent comes from onBackground or from the replay in
   * start().
   */
  private void sendHeartbeat() {
    long currentTime = timeProvider.currentTimeMillis();
    // A tick queued before onBackground cancelled the timer must not store the sent session again.
    if (heartbeatTimer != null && userSession != null) {
      userSession.setEndTime(currentTime);
      sessionStorage.saveUserSession(userSession);
    }
  }

  /**
   * Sets the stored flag so that later activations do not post a FirstOpeningEvent.
   */
  public void registerFirstOpening() {
    sessionStorage.setFirstOpeningRegistered(true);
  }

  /**
   * build requires every collaborator to be non-null, checking each with Validator.notNull;
   * trackingEnabled is optional and defaults to false.
   */
  public static class Builder {

    private Context context;
    private AppActionMonitor appActionMonitor;
    private TimeProvider timeProvider;
    private ConfigProvider configManager;
    private UserSessionStorage sessionStorage;
    private EventBus eventStream;
    private boolean trackingEnabled;

    public Builder setContext(Context context) {
      this.context = context;
      return this;
    }

    public Builder setAppActionMonitor(AppActionMonitor appActionMonitor) {
      this.appActionMonitor = appActionMonitor;
      return this;
    }

    public Builder setTimeProvider(TimeProvider timeProvider) {
      this.timeProvider = timeProvider;
      return this;
    }

    public Builder setConfigManager(ConfigProvider configManager) {
      this.configManager = configManager;
      return this;
    }

    public Builder setSessionStorage(UserSessionStorage sessionStorage) {
      this.sessionStorage = sessionStorage;
      return this;
    }

    public Builder setTrackingEnabled(boolean trackingEnabled) {
      this.trackingEnabled = trackingEnabled;
      return this;
    }

    public Builder setEventStream(EventBus stream) {
      this.eventStream = stream;
      return this;
    }

    public UserSessionManager build() {
      Validator.notNull(context, "Context");
      Validator.notNull(appActionMonitor, "App Action Monitor");
      Validator.notNull(timeProvider, "Time Provider");
      Validator.notNull(configManager, "Config Manager");
      Validator.notNull(sessionStorage, "User Session Database");
      Validator.notNull(eventStream, "Stream");

      return new UserSessionManager(this);
    }
  }

}
