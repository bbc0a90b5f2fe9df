// Kinds 2 and 3 of settingsui.SwitchSupplier, moved here verbatim with their imports; not built
// (not-built.txt). Nothing constructs them: 2 is WorkManager's WorkContinuation enqueue internals
// (obfuscated b1/k1 names), 3 names activities.ActionBarHost, found nowhere in the tree.
import activities.ActionBarHost;


import b1.m_2;
import b1.r_2;
import b1.x_2;


      case 2:
        {
          r_2 continuation = (r_2) target;
          HashSet ids = new HashSet<>();
          ids.addAll(continuation.e);
          HashSet prerequisites = r_2.w(continuation);
          // The continuation has cycles when one of its own ids is also a prerequisite
          boolean hasCycles = true;
          // Stops at the first id of this continuation that is also a prerequisite; if none is
          // found, the loop runs out and hasCycles is cleared.
          Iterator iterator = ids.iterator();
          do {
            if (!iterator.hasNext()) {
              ids.removeAll(continuation.e);
              hasCycles = false;
              break;
            }
          } while (!prerequisites.contains((String) iterator.next()));
          if (hasCycles) {
            throw new IllegalStateException("WorkContinuation has cycles (" + continuation + ")");
          }
          x_2 workManager = continuation.a;
          WorkDatabase database = workManager.c;
          androidx.work.a_2 configuration = workManager.b;
          // j() sits in finally so it always follows c(), even when enqueueing throws; m() is
          // reached only if both calls succeed.
          database.c();
          boolean needsScheduling;
          try {
            k1.d_2.a(database, configuration, continuation);
            needsScheduling = k1.c_2.a(continuation);
            database.m();
          } finally {
            database.j();
          }
          // Scheduling runs after the block, only when the check returned true.
          if (needsScheduling) {
            m_2.b(configuration, workManager.c, workManager.e);
          }
          return Unit.INSTANCE;
        }

      case 3:
        ((ActionBarHost) target).reportFullyDrawn();
        return null;

