/*
 * Serves as several RxJava callbacks, chosen by kind. As a Consumer, kind 2 filters reported
 * throwables, rethrowing some and logging or ignoring others, while any other kind prints the
 * stack trace. As a Function, kind 5 keeps only the unlocked quiz achievements from a list, and
 * any other kind reads a ResponseBody into a String. Static helpers map codes to fixed strings and
 * concatenate values.
 */
package app.ipc;

import okhttp3.ResponseBody;

import android.util.Log;

import com.galmefen.quiz.QuizAchievement;
import com.galmefen.slovoed.SlovoedApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class RxAdapter implements Consumer, Function {
	public final int kind;
	public RxAdapter(int kind) {
		this.kind = kind;
	}
	public static String productType(int i) {
		switch (i) {
		case 1:
			return "full";
		case 2:
			return "short";
		default:
			// throw null raises NullPointerException, so any code other than 1 or 2 fails here;
			// skuType behaves the same way.
			throw null;
		}
	}
	public static String skuType(int i) {
        switch (i) {
		case 1:
			return "inapp";
		case 2:
			return "subs";
		default:
			throw null;
        }
	}
	/**
	 * For example, concatWithInt(5, "id") returns "id5".
	 */
	public static String concatWithInt(int i, String str) { return new StringBuilder(str).append(i).toString(); }
	public static String concatWithObject(String str, androidx.fragment.app.Fragment value, String str2) {
		return new StringBuilder(str).append(value).append(str2).toString();
	}
	public static String concat(String str, String str2){
	  return str + str2;
	}	
	@Override
	public void accept(Object th) {
    switch (kind) {
	case 2: {
    Throwable th3 = (Throwable) th;
    int i = SlovoedApplication.DEFAULT_VALUE;
    // Unwrap the wrapper exceptions to inspect the original cause
    if (th3 instanceof UndeliverableException || (th3 instanceof OnErrorNotImplementedException)) {
        // Only one wrapper level is removed. If the wrapper has no cause, th3 becomes null,
        // matches none of the checks below and is logged.
        th3 = th3.getCause();
    }
    // IOException and InterruptedException are ignored. NullPointerException is rethrown unless
    // its message is one of the two null-callable texts, and IllegalArgumentException and
    // IllegalStateException are rethrown.
    if (!(th3 instanceof IOException) && !(th3 instanceof InterruptedException)) {
        if (th3 instanceof NullPointerException) {
            if (!"The callable returned a null value".equals(th3.getMessage()) && !"Callable returned null".equals(th3.getMessage())) {
                throw ((NullPointerException) th3);
            }
        } else if (th3 instanceof IllegalArgumentException) {
            throw ((IllegalArgumentException) th3);
        } else if (th3 instanceof IllegalStateException) {
            throw ((IllegalStateException) th3);
        } else {
            Log.w("Slovoed rx exception", "Undeliverable exception received, not sure what to do", th3);
        }
    }
    break;
	}
    default:
     ((Throwable) th).printStackTrace();  
    }
  }  
  @SuppressWarnings("unchecked")
  @Override
  public Object apply(Object obj) throws IOException {
    switch (kind) {
      case 5:
         ArrayList arrayList = new ArrayList();
         // The cast is unchecked, so a list holding other element types fails with
         // ClassCastException during iteration.
         for (QuizAchievement quizAchievement : (List<QuizAchievement>) obj) {
             if (quizAchievement.isUnlocked()) {
                 arrayList.add(quizAchievement);
             }
         }
         return arrayList;
	default:
	  // string() reads the whole body into memory and may throw IOException, which apply declares.
	  return ((ResponseBody) obj).string();  
    }
  }	  
}
