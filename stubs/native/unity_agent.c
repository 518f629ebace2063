// Stand-in for the Unity agent's native library: a typed append-only byte buffer behind NativeDataWriter/Reader, and messages to the game logged through android.util.Log.
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include "com_ew_unity_android_GameUtils.h"
#include "com_ew_unity_android_NativeDataReader.h"
#include "com_ew_unity_android_NativeDataWriter.h"
#include "com_ew_unity_android_UnityMessage.h"

/*
 * Format: each value is a one-byte type tag followed by its bytes in host order. Byte arrays and
 * int/float arrays are a tag, an int32 count (-1 for null) and the elements. A read whose tag or
 * size does not match what is left returns its default and consumes nothing.
 */
enum { T_BYTE = 'b', T_SHORT = 's', T_INT = 'i', T_LONG = 'l', T_FLOAT = 'f', T_DOUBLE = 'd',
       T_BYTES = 'B', T_INTS = 'I', T_FLOATS = 'F' };

typedef struct {
    unsigned char *data;
    size_t len, cap, pos;
} Buffer;

#define BUF(ptr) ((Buffer *) (intptr_t) (ptr))

static Buffer *buffer_new(void) {
    return calloc(1, sizeof(Buffer));
}

static void buffer_free(Buffer *b) {
    if (b == NULL) return;
    free(b->data);
    free(b);
}

static void append(Buffer *b, const void *src, size_t n) {
    if (b->len + n > b->cap) {
        size_t cap = b->cap ? b->cap : 64;
        while (cap < b->len + n) cap *= 2;
        b->data = realloc(b->data, cap);
        b->cap = cap;
    }
    memcpy(b->data + b->len, src, n);
    b->len += n;
}

static void put(Buffer *b, unsigned char tag, const void *value, size_t n) {
    append(b, &tag, 1);
    append(b, value, n);
}

static int take(Buffer *b, unsigned char tag, void *out, size_t n) {
    if (b->pos + 1 + n > b->len || b->data[b->pos] != tag) return 0;
    memcpy(out, b->data + b->pos + 1, n);
    b->pos += 1 + n;
    return 1;
}

/* Writes an array entry; count -1 stands for null. */
static void put_array(Buffer *b, unsigned char tag, const void *elems, int32_t count, size_t size) {
    put(b, tag, &count, sizeof count);
    if (count > 0) append(b, elems, (size_t) count * size);
}

/* Returns the element count (-1 for null) and points *elems at them, or -2 when nothing fits. */
static int32_t take_array(Buffer *b, unsigned char tag, const unsigned char **elems, size_t size) {
    int32_t count;
    size_t start = b->pos;
    if (!take(b, tag, &count, sizeof count)) return -2;
    if (count > 0 && (size_t) count * size > b->len - b->pos) {
        b->pos = start;
        return -2;
    }
    *elems = b->data + b->pos;
    if (count > 0) b->pos += (size_t) count * size;
    return count;
}

/* Writer */

JNIEXPORT jlong JNICALL Java_com_ew_unity_android_NativeDataWriter_nCreate(JNIEnv *env, jobject self) {
    return (jlong) (intptr_t) buffer_new();
}

JNIEXPORT void JNICALL Java_com_ew_unity_android_NativeDataWriter_nDestroy(JNIEnv *env, jobject self, jlong ptr) {
    buffer_free(BUF(ptr));
}

JNIEXPORT void JNICALL Java_com_ew_unity_android_NativeDataWriter_nDestroyMove(JNIEnv *env, jobject self, jlong ptr) {
    buffer_free(BUF(ptr));
}

/* Hands the written bytes to a new handle, which a NativeDataReader reads; the writer is left empty. */
JNIEXPORT jlong JNICALL Java_com_ew_unity_android_NativeDataWriter_nMove(JNIEnv *env, jobject self, jlong ptr) {
    Buffer *from = BUF(ptr), *to = buffer_new();
    *to = *from;
    to->pos = 0;
    memset(from, 0, sizeof *from);
    return (jlong) (intptr_t) to;
}

JNIEXPORT void JNICALL Java_com_ew_unity_android_NativeDataWriter_nWriteByte(JNIEnv *env, jobject self, jlong ptr, jbyte v) {
    put(BUF(ptr), T_BYTE, &v, sizeof v);
}

JNIEXPORT void JNICALL Java_com_ew_unity_android_NativeDataWriter_nWriteShort(JNIEnv *env, jobject self, jlong ptr, jshort v) {
    put(BUF(ptr), T_SHORT, &v, sizeof v);
}

JNIEXPORT void JNICALL Java_com_ew_unity_android_NativeDataWriter_nWriteInt(JNIEnv *env, jobject self, jlong ptr, jint v) {
    put(BUF(ptr), T_INT, &v, sizeof v);
}

JNIEXPORT void JNICALL Java_com_ew_unity_android_NativeDataWriter_nWriteLong(JNIEnv *env, jobject self, jlong ptr, jlong v) {
    put(BUF(ptr), T_LONG, &v, sizeof v);
}

JNIEXPORT void JNICALL Java_com_ew_unity_android_NativeDataWriter_nWriteFloat(JNIEnv *env, jobject self, jlong ptr, jfloat v) {
    put(BUF(ptr), T_FLOAT, &v, sizeof v);
}

JNIEXPORT void JNICALL Java_com_ew_unity_android_NativeDataWriter_nWriteDouble(JNIEnv *env, jobject self, jlong ptr, jdouble v) {
    put(BUF(ptr), T_DOUBLE, &v, sizeof v);
}

JNIEXPORT void JNICALL Java_com_ew_unity_android_NativeDataWriter_nWriteBytes(JNIEnv *env, jobject self, jlong ptr, jbyteArray v) {
    if (v == NULL) {
        put_array(BUF(ptr), T_BYTES, NULL, -1, 1);
        return;
    }
    jbyte *e = (*env)->GetByteArrayElements(env, v, NULL);
    put_array(BUF(ptr), T_BYTES, e, (*env)->GetArrayLength(env, v), 1);
    (*env)->ReleaseByteArrayElements(env, v, e, JNI_ABORT);
}

JNIEXPORT void JNICALL Java_com_ew_unity_android_NativeDataWriter_nWriteIntArray(JNIEnv *env, jobject self, jlong ptr, jintArray v) {
    if (v == NULL) {
        put_array(BUF(ptr), T_INTS, NULL, -1, sizeof(jint));
        return;
    }
    jint *e = (*env)->GetIntArrayElements(env, v, NULL);
    put_array(BUF(ptr), T_INTS, e, (*env)->GetArrayLength(env, v), sizeof(jint));
    (*env)->ReleaseIntArrayElements(env, v, e, JNI_ABORT);
}

JNIEXPORT void JNICALL Java_com_ew_unity_android_NativeDataWriter_nWriteFloatArray(JNIEnv *env, jobject self, jlong ptr, jfloatArray v) {
    if (v == NULL) {
        put_array(BUF(ptr), T_FLOATS, NULL, -1, sizeof(jfloat));
        return;
    }
    jfloat *e = (*env)->GetFloatArrayElements(env, v, NULL);
    put_array(BUF(ptr), T_FLOATS, e, (*env)->GetArrayLength(env, v), sizeof(jfloat));
    (*env)->ReleaseFloatArrayElements(env, v, e, JNI_ABORT);
}

JNIEXPORT jbyteArray JNICALL Java_com_ew_unity_android_NativeDataWriter_nGetBytes(JNIEnv *env, jobject self, jlong ptr) {
    Buffer *b = BUF(ptr);
    jbyteArray out = (*env)->NewByteArray(env, (jsize) b->len);
    if (out != NULL && b->len > 0) (*env)->SetByteArrayRegion(env, out, 0, (jsize) b->len, (const jbyte *) b->data);
    return out;
}

/* Reader */

JNIEXPORT jlong JNICALL Java_com_ew_unity_android_NativeDataReader_nCreateNativeReader(JNIEnv *env, jobject self, jbyteArray bytes) {
    Buffer *b = buffer_new();
    jsize n = (*env)->GetArrayLength(env, bytes);
    if (n > 0) {
        b->data = malloc((size_t) n);
        b->len = b->cap = (size_t) n;
        (*env)->GetByteArrayRegion(env, bytes, 0, n, (jbyte *) b->data);
    }
    return (jlong) (intptr_t) b;
}

JNIEXPORT void JNICALL Java_com_ew_unity_android_NativeDataReader_nDestroy(JNIEnv *env, jobject self, jlong ptr) {
    buffer_free(BUF(ptr));
}

#define READ(NAME, JTYPE, TAG)                                                                      \
    JNIEXPORT JTYPE JNICALL Java_com_ew_unity_android_NativeDataReader_##NAME##__J(                   \
            JNIEnv *env, jobject self, jlong ptr) {                                                 \
        JTYPE v = 0;                                                                                \
        take(BUF(ptr), TAG, &v, sizeof v);                                                          \
        return v;                                                                                   \
    }

#define READ_DEF(NAME, SIG, JTYPE, TAG)                                                             \
    JNIEXPORT JTYPE JNICALL Java_com_ew_unity_android_NativeDataReader_##NAME##__J##SIG(              \
            JNIEnv *env, jobject self, jlong ptr, JTYPE def) {                                      \
        JTYPE v;                                                                                    \
        return take(BUF(ptr), TAG, &v, sizeof v) ? v : def;                                         \
    }

READ(nReadByte, jbyte, T_BYTE)
READ_DEF(nReadByte, B, jbyte, T_BYTE)
READ(nReadShort, jshort, T_SHORT)
READ_DEF(nReadShort, S, jshort, T_SHORT)
READ(nReadInt, jint, T_INT)
READ_DEF(nReadInt, I, jint, T_INT)
READ(nReadLong, jlong, T_LONG)
READ_DEF(nReadLong, J, jlong, T_LONG)
READ(nReadFloat, jfloat, T_FLOAT)
READ_DEF(nReadFloat, F, jfloat, T_FLOAT)
READ(nReadDouble, jdouble, T_DOUBLE)
READ_DEF(nReadDouble, D, jdouble, T_DOUBLE)

JNIEXPORT jbyteArray JNICALL Java_com_ew_unity_android_NativeDataReader_nReadBytes(JNIEnv *env, jobject self, jlong ptr) {
    const unsigned char *e;
    int32_t n = take_array(BUF(ptr), T_BYTES, &e, 1);
    if (n < 0) return NULL;
    jbyteArray out = (*env)->NewByteArray(env, n);
    if (out != NULL && n > 0) (*env)->SetByteArrayRegion(env, out, 0, n, (const jbyte *) e);
    return out;
}

JNIEXPORT jintArray JNICALL Java_com_ew_unity_android_NativeDataReader_nReadIntArray(JNIEnv *env, jobject self, jlong ptr) {
    const unsigned char *e;
    int32_t n = take_array(BUF(ptr), T_INTS, &e, sizeof(jint));
    if (n < 0) return NULL;
    jintArray out = (*env)->NewIntArray(env, n);
    if (out != NULL && n > 0) (*env)->SetIntArrayRegion(env, out, 0, n, (const jint *) e);
    return out;
}

JNIEXPORT jfloatArray JNICALL Java_com_ew_unity_android_NativeDataReader_nReadFloatArray(JNIEnv *env, jobject self, jlong ptr) {
    const unsigned char *e;
    int32_t n = take_array(BUF(ptr), T_FLOATS, &e, sizeof(jfloat));
    if (n < 0) return NULL;
    jfloatArray out = (*env)->NewFloatArray(env, n);
    if (out != NULL && n > 0) (*env)->SetFloatArrayRegion(env, out, 0, n, (const jfloat *) e);
    return out;
}

/* Messages to the game: logged as android.util.Log.i("unity-agent", text). */

static void log_to_game(JNIEnv *env, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "unity-agent");
    jstring msg = (*env)->NewStringUTF(env, text);
    (*env)->CallStaticIntMethod(env, log, i, tag, msg);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

JNIEXPORT void JNICALL Java_com_ew_unity_android_UnityMessage_sendMessage__II(JNIEnv *env, jclass cls, jint event, jint state) {
    char text[64];
    snprintf(text, sizeof text, "sendMessage event=%d state=%d", event, state);
    log_to_game(env, text);
}

JNIEXPORT void JNICALL Java_com_ew_unity_android_UnityMessage_sendMessage__IILjava_lang_String_2(
        JNIEnv *env, jclass cls, jint event, jint state, jstring message) {
    const char *m = message == NULL ? NULL : (*env)->GetStringUTFChars(env, message, NULL);
    size_t size = 80 + (m == NULL ? 4 : strlen(m));
    char *text = malloc(size);
    snprintf(text, size, "sendMessage event=%d state=%d message=%s", event, state, m == NULL ? "null" : m);
    log_to_game(env, text);
    free(text);
    if (m != NULL) (*env)->ReleaseStringUTFChars(env, message, m);
}

JNIEXPORT void JNICALL Java_com_ew_unity_android_UnityMessage_nSendMessage__II_3BII(
        JNIEnv *env, jclass cls, jint event, jint state, jbyteArray content, jint off, jint len) {
    char text[96];
    if (content == NULL) snprintf(text, sizeof text, "sendMessage event=%d state=%d bytes=null", event, state);
    else snprintf(text, sizeof text, "sendMessage event=%d state=%d bytes=%d", event, state, len);
    log_to_game(env, text);
}

static void log_data(JNIEnv *env, const char *head, jlong ptr) {
    char text[160];
    if (ptr == 0) snprintf(text, sizeof text, "%s data=null", head);
    else snprintf(text, sizeof text, "%s data=%zu bytes", head, BUF(ptr)->len);
    log_to_game(env, text);
}

/* The pointer is the writer's own handle, which Java destroys after this call. */
JNIEXPORT void JNICALL Java_com_ew_unity_android_UnityMessage_nSendMessage__IIJ(JNIEnv *env, jclass cls, jint event, jint state, jlong ptr) {
    char head[64];
    snprintf(head, sizeof head, "sendMessage event=%d state=%d", event, state);
    log_data(env, head, ptr);
}

/* Answer to an nAl call: the moved handle now belongs to the game, which frees it once read. */
JNIEXPORT void JNICALL Java_com_ew_unity_android_GameUtils_nAm(JNIEnv *env, jclass cls, jint key, jlong callbackID, jlong ptr) {
    char head[80];
    snprintf(head, sizeof head, "nAm key=%d callback=%lld", key, (long long) callbackID);
    log_data(env, head, ptr);
    buffer_free(BUF(ptr));
}
