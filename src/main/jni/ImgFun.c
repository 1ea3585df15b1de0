/* The native circle finder of util/LibImgFun: finds the round bar ends in an ARGB image. */
#include <jni.h>
#include <stdlib.h>

#define MIN_DIFF 120 /* |dr|+|dg|+|db| above this against the background is foreground */
#define MIN_AREA 20 /* smaller blobs are specks */

JNIEXPORT void JNICALL Java_com_torrevio_system_util_LibImgFun_PipeInit(JNIEnv *env, jclass cls)
{
	/* nothing to prepare: ImgFun keeps no state between calls */
}

/* Returns x, y, r for each blob of pixels that differ from the mean border colour, in scan order. */
JNIEXPORT jintArray JNICALL Java_com_torrevio_system_util_LibImgFun_ImgFun(JNIEnv *env, jclass cls,
		jintArray buf, jint w, jint h)
{
	jint *pix = (*env)->GetIntArrayElements(env, buf, NULL);
	int n = w * h, i, x, y, found = 0;
	long long sr = 0, sg = 0, sb = 0, nb = 0;
	unsigned char *fg = malloc(n);
	int *stack = malloc(n * sizeof(int));
	int *res = malloc((n / MIN_AREA + 1) * 3 * sizeof(int));
	jintArray out;

	for (y = 0; y < h; y++)
		for (x = 0; x < w; x++)
			if (y == 0 || y == h - 1 || x == 0 || x == w - 1) {
				unsigned p = pix[y * w + x];
				sr += (p >> 16) & 255;
				sg += (p >> 8) & 255;
				sb += p & 255;
				nb++;
			}
	for (i = 0; i < n; i++) {
		unsigned p = pix[i];
		int dr = (int) ((p >> 16) & 255) - (int) (sr / nb);
		int dg = (int) ((p >> 8) & 255) - (int) (sg / nb);
		int db = (int) (p & 255) - (int) (sb / nb);
		fg[i] = abs(dr) + abs(dg) + abs(db) > MIN_DIFF;
	}
	(*env)->ReleaseIntArrayElements(env, buf, pix, JNI_ABORT);

	for (i = 0; i < n; i++) {
		long long area = 0, sx = 0, sy = 0;
		int top = 0, r = 0;
		if (!fg[i])
			continue;
		/* 4-connected flood fill; a pixel is cleared when pushed, so the stack never exceeds n */
		fg[i] = 0;
		stack[top++] = i;
		while (top > 0) {
			int p = stack[--top];
			x = p % w;
			y = p / w;
			area++;
			sx += x;
			sy += y;
			if (x > 0 && fg[p - 1]) { fg[p - 1] = 0; stack[top++] = p - 1; }
			if (x < w - 1 && fg[p + 1]) { fg[p + 1] = 0; stack[top++] = p + 1; }
			if (y > 0 && fg[p - w]) { fg[p - w] = 0; stack[top++] = p - w; }
			if (y < h - 1 && fg[p + w]) { fg[p + w] = 0; stack[top++] = p + w; }
		}
		if (area < MIN_AREA)
			continue;
		/* r = round(sqrt(area / pi)): the count of r with (r + 0.5)^2 <= area / pi */
		while ((r + 0.5) * (r + 0.5) <= area / 3.14159265358979323846)
			r++;
		res[found++] = (int) (sx / area);
		res[found++] = (int) (sy / area);
		res[found++] = r;
	}

	out = (*env)->NewIntArray(env, found);
	(*env)->SetIntArrayRegion(env, out, 0, found, res);
	free(fg);
	free(stack);
	free(res);
	return out;
}
