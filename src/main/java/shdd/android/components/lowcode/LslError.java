/*
 * Loads the native library's table of status codes once, when the class is initialized, and keeps
 * some of them as static int constants, with alias names for a few. An LslError instance wraps one
 * such code. isError and toString pass that code to native methods of the same library, so the
 * native side decides what counts as success and what text a code gets. The static block runs
 * before any field can be read, so each constant keeps one value for the life of the class.
 */
package shdd.android.components.lowcode;

public class LslError {

    static {
        // The library must be loaded before getAllErrorValues runs, because that native method is
        // resolved from it; isSuccess and toString below depend on the same library.
        System.loadLibrary("native-lib");

        // The native table holds every code; only some of them are kept as fields.
        final int errors[] = getAllErrorValues();
        // Each blank static final field below gets its value here exactly once. Java allows these
        // assignments before the fields' declarations because they are plain writes by simple
        // name.
        success = errors[0];
        unknownError = errors[1];
        badInput = errors[2];
        int permissionDenied = errors[3];
        int networkNotAvailable = errors[4];
        int initInProgress = errors[5];
        errorCode6 = errors[6];
        int errorCode7 = errors[7];
        int missingHttpClient = errors[8];
        int errorCode9 = errors[9];
        int storeReviewSuccess = errors[10];
        int userDeclined = errors[11];
        int reviewWasAskedEarlier = errors[12];
        int goUrl = errors[13];
        fileNotFound = errors[14];
        int errorCode15 = errors[15];
        int errorCode16 = errors[16];
        int cipherModeInvalid = errors[17];
        guidUnavailable = errors[18];
        dialogParamsEmpty = errors[19];
        notRsaInitialized = errors[20];
        int genericSecurityException = errors[21];
        int errorX509EncodedKeySpecException = errors[22];
        int errorCode23 = errors[23];
        int errorCode24 = errors[24];
        errorCode25 = errors[25];
        bfInitSuccess = errors[26];
        cipherMode = errors[27];
        int errorCode28 = errors[28];
        md5Success = errors[29];
        noHashFlag = errors[30];
        int digestUpdateSuccess = errors[31];
        int signatureSignError = errors[32];
        int errorCode33 = errors[33];
        errorCode34 = errors[34];
        int errorCode35 = errors[35];
        int errorCode36 = errors[36];
        int md2Success = errors[37];
        md4Success = errors[38];
        int md5NoHashFlag = errors[39];
        int md2NoHashFlag = errors[40];
        int md4NoHashFlag = errors[41];
        int noDigest = errors[42];
        int errorCode43 = errors[43];
        int errorCode44 = errors[44];
        int base64Success = errors[45];
        int base64EncoderNotInitialized = errors[46];
        int base64DecoderNotInitialized = errors[47];
        int hex2binSuccess = errors[48];
        int errorCode49 = errors[49];
        int errorCode50 = errors[50];
        int base64UseCustomToBin = errors[51];
        int base64DecodeFailed = errors[52];
        int canceledForegroundTask = errors[53];
        int notActiveForegroundTask = errors[54];
        int canceledBackgroundTask = errors[55];
        int notActiveBackgroundTask = errors[56];
        int errorCode57 = errors[57];
        int errorCode58 = errors[58];
        int errorCode59 = errors[59];
        int httpStatusOk = errors[60];
        int httpStatusNotModified = errors[61];
        int emptyResponse = errors[62];
        int wrongFilePath = errors[63];
        int fileDoesNotExist = errors[64];
        int fileWriteError = errors[65];
        int errorCode66 = errors[66];
        int errorCode67 = errors[67];
        int errorCode68 = errors[68];
        errorCode69 = errors[69];
        int errorCode70 = errors[70];
        errorCode71 = errors[71];
        int errorCode72 = errors[72];
        int errorCode73 = errors[73];
        int errorCode74 = errors[74];
        int transactionSuccess = errors[75];
        int errorCode76 = errors[76];
        int errorCode77 = errors[77];
        int errorCode78 = errors[78];
        int errorCode79 = errors[79];
        int errorCode80 = errors[80];
        int errorCode81 = errors[81];
        int errorCode82 = errors[82];
        int errorCode83 = errors[83];
        int errorCode84 = errors[84];
        int errorCode85 = errors[85];
        int errorCode86 = errors[86];
        int geolocationSecurityException = errors[87];
        int geolocationNullLocationInfo = errors[88];
        int errorCode89 = errors[89];
        int errorConnection = errors[90];
        int msgParam = errors[91];
        int errorCode92 = errors[92];
        int errorAdb = errors[93];
        int errorCode94 = errors[94];
        int errorSerialization = errors[95];
        int errorCode96 = errors[96];
        int errorCode97 = errors[97];
        int errorCode98 = errors[98];
        int errorCode99 = errors[99];
        int errorCode100 = errors[100];
    }

    static private native int[] getAllErrorValues();

    /**
     * These values come from the native table, so none of them is a compile-time constant. They
     * cannot serve as switch case labels, and callers read them at run time rather than having
     * them inlined.
     */
    static public final int success;
    static public final int unknownError;
    static public final int badInput;
    static public final int errorCode6;
    static public final int fileNotFound;
    static public final int guidUnavailable;
    static public final int dialogParamsEmpty;
    static public final int notRsaInitialized;
    static public final int errorCode25;
    static public final int bfInitSuccess;
    static public final int cipherMode;
    static public final int md5Success;
    static public final int noHashFlag;
    static public final int errorCode34;
    static public final int md4Success;
    static public final int errorCode69;
    static public final int errorCode71;

    /**
     * The names LslApi, LslCrypto and LslHttp give to codes of the native table, which does not
     * name them: each is one of the kept, otherwise unused codes of the group its callers work in
     * (general, crypto, HTTP), an inference. Declared after the static block, so read after it.
     */
    static public final int partialResult = errorCode6;
    static public final int algorithmUnavailable = errorCode25;
    static public final int decryptError = notRsaInitialized;
    static public final int signatureError = errorCode34;
    static public final int networkError = errorCode69;
    static public final int invalidRequest = errorCode71;

    /**
     * The names the trial's licence tasks use (ActivationTask, TokenSignIn, LicenseService). The
     * native table names none of them: the general, network and request codes above stand for
     * them, an inference; the three retryable ones share the network code.
     */
    static public final int UNKNOWN_ERROR = unknownError;
    static public final int BAD_INPUT = badInput;
    static public final int NETWORK_ERROR = networkError;
    static public final int CONNECTION_TIMEOUT = networkError;
    static public final int SERVER_UNAVAILABLE = networkError;
    static public final int BAD_TOKEN = invalidRequest;
    /**
     * SESSION_EXPIRED, decryptError and notRsaInitialized share one value, and LICENSE_UNAVAILABLE
     * shares partialResult's, so an == test cannot tell these names apart.
     */
    static public final int SESSION_EXPIRED = decryptError;
    static public final int LICENSE_UNAVAILABLE = partialResult;

    /**
     * Any int is accepted; the constructor does not check that the code is one of the table's
     * values.
     */
    public final int code;

    public LslError(int code) {
        this.code = code;
    }

    /**
     * Success is decided by native isSuccess, not by comparing code with the success field, so the
     * native library's rule governs.
     */
    public final boolean isError() {
        return ! isSuccess(code);
    }

    static private native boolean isSuccess(int errorCode);

    static private native String toString(int errorCode);

    @Override
    public final String toString() {
        // This call resolves by its int argument to the static native overload, not recursively to
        // this method, so the text for a code comes from the native library.
        return toString(code);
    }
}
