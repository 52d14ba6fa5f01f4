/*
 * Extends Glide's RequestBuilder and overrides its chainable option, transform, thumbnail,
 * listener and load methods so each returns GlideRequest instead of the base type. This lets a
 * chain of calls keep this type to the end. Apart from getDownloadOnlyRequest, every override
 * calls the superclass method of the same signature and only casts its result, adding no behaviour
 * of its own. Each cast holds only while the superclass returns this builder or a copy of the same
 * runtime class. Since a call may return a copy, callers should keep each returned builder, as the
 * CheckResult annotations mark.
 */
package co.tortano.langmate.utils.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * {@link RequestBuilder} whose chained options keep returning {@link GlideRequest}.
 *
 * @param <TranscodeType> The type of resource that will be delivered for this request.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType>
    implements Cloneable {
  /**
   * Builds a request of the given result type on top of another builder of any type;
   * getDownloadOnlyRequest uses it to derive a File request from this one.
   */
  GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  /**
   * Package-private like the other constructor, so only classes in this package can create a
   * GlideRequest directly; every argument goes straight to the superclass.
   */
  GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
      Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @CheckResult
  @Override
  protected GlideRequest<File> getDownloadOnlyRequest() {
    // Switches the result type to File by building a new request on this one, then applies the
    // inherited DOWNLOAD_ONLY_OPTIONS; the result is already a GlideRequest because apply is
    // overridden below.
    return new GlideRequest<File>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float param) {
    // The annotation limits the factor to 0.0 through 1.0 inclusive; for example 0.5 asks for half
    // of each target dimension.
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(param);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
    return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
    return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> diskCacheStrategy(
      @NonNull DiskCacheStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> priority(@NonNull Priority param) {
    return (GlideRequest<TranscodeType>) super.priority(param);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> placeholder(@Nullable Drawable param) {
    return (GlideRequest<TranscodeType>) super.placeholder(param);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> placeholder(@DrawableRes int param) {
    // The int overloads of placeholder, fallback and error take a drawable resource id, as
    // DrawableRes marks, while the Drawable overloads take an instance; both are passed on
    // unchanged.
    return (GlideRequest<TranscodeType>) super.placeholder(param);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> fallback(@Nullable Drawable param) {
    return (GlideRequest<TranscodeType>) super.fallback(param);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> fallback(@DrawableRes int param) {
    return (GlideRequest<TranscodeType>) super.fallback(param);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> error(@Nullable Drawable param) {
    return (GlideRequest<TranscodeType>) super.error(param);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> error(@DrawableRes int param) {
    return (GlideRequest<TranscodeType>) super.error(param);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme param) {
    return (GlideRequest<TranscodeType>) super.theme(param);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> override(int width, int height) {
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> override(int size) {
    // Single-value form: the same number is used for width and height, so override(200) requests a
    // 200 by 200 target.
    return (GlideRequest<TranscodeType>) super.override(size);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> signature(@NonNull Key key) {
    return (GlideRequest<TranscodeType>) super.signature(key);
  }

  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType> set(
      @NonNull Option<Y> option, @NonNull Y y) {
    // The type parameter Y ties the value to the option's type, so a mismatched value is rejected
    // at compile time.
    return (GlideRequest<TranscodeType>) super.set(option, y);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> decode(@NonNull Class<?> param) {
    return (GlideRequest<TranscodeType>) super.decode(param);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat param) {
    return (GlideRequest<TranscodeType>) super.encodeFormat(param);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> encodeQuality(int quality) {
    return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> frame(long frameTimeMicros) {
    return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> format(@NonNull DecodeFormat param) {
    return (GlideRequest<TranscodeType>) super.format(param);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> disallowHardwareConfig() {
    return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy param) {
    return (GlideRequest<TranscodeType>) super.downsample(param);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> timeout(@IntRange(from = 0) int timeout) {
    // IntRange requires a value of zero or more; the number is passed through untouched.
    return (GlideRequest<TranscodeType>) super.timeout(timeout);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalCenterCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> centerCrop() {
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalFitCenter() {
    return (GlideRequest<TranscodeType>) super.optionalFitCenter();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> fitCenter() {
    return (GlideRequest<TranscodeType>) super.fitCenter();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalCenterInside() {
    return (GlideRequest<TranscodeType>) super.optionalCenterInside();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> centerInside() {
    return (GlideRequest<TranscodeType>) super.centerInside();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalCircleCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> circleCrop() {
    return (GlideRequest<TranscodeType>) super.circleCrop();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> param) {
    return (GlideRequest<TranscodeType>) super.transform(param);
  }

  @CheckResult
  @SuppressWarnings({"unchecked", "varargs"})
  @Override
  public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... params) {
    // The suppressed warnings come from forwarding a generic varargs array to the superclass.
    return (GlideRequest<TranscodeType>) super.transform(params);
  }

  @CheckResult
  @SuppressWarnings({"unchecked", "varargs"})
  @Deprecated
  @Override
  public GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... params) {
    // Marked deprecated like the method it overrides; it forwards the same array as the varargs
    // transform above.
    return (GlideRequest<TranscodeType>) super.transforms(params);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalTransform(
      @NonNull Transformation<Bitmap> param) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(param);
  }

  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType> optionalTransform(
      @NonNull Class<Y> clazz, @NonNull Transformation<Y> param) {
    // The Class argument names the resource type the transformation applies to, and its type
    // parameter must match the transformation's.
    return (GlideRequest<TranscodeType>) super.optionalTransform(clazz, param);
  }

  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType> transform(
      @NonNull Class<Y> clazz, @NonNull Transformation<Y> param) {
    return (GlideRequest<TranscodeType>) super.transform(clazz, param);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> dontTransform() {
    return (GlideRequest<TranscodeType>) super.dontTransform();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> dontAnimate() {
    return (GlideRequest<TranscodeType>) super.dontAnimate();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> param) {
    // getDownloadOnlyRequest depends on this override to keep the GlideRequest type while merging
    // another option set into this builder.
    return (GlideRequest<TranscodeType>) super.apply(param);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> transition(
      @NonNull TransitionOptions<?, ? super TranscodeType> options) {
    // The wildcard accepts transitions for TranscodeType or any supertype of it.
    return (GlideRequest<TranscodeType>) super.transition(options);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> listener(
      @Nullable RequestListener<TranscodeType> listener) {
    // listener replaces any listeners set before, while addListener below appends to them; both
    // accept null per their annotations.
    return (GlideRequest<TranscodeType>) super.listener(listener);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> addListener(
      @Nullable RequestListener<TranscodeType> requestListener) {
    return (GlideRequest<TranscodeType>) super.addListener(requestListener);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> error(
      @Nullable RequestBuilder<TranscodeType> builder) {
    // This overload and the Object one below attach a fallback request used when the main load
    // fails, unlike the earlier error methods that take a drawable.
    return (GlideRequest<TranscodeType>) super.error(builder);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> error(@Nullable Object o) {
    return (GlideRequest<TranscodeType>) super.error(o);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> thumbnail(
      @Nullable RequestBuilder<TranscodeType> builder) {
    return (GlideRequest<TranscodeType>) super.thumbnail(builder);
  }

  @CheckResult
  @Override
  @SafeVarargs
  public final GlideRequest<TranscodeType> thumbnail(
      @Nullable RequestBuilder<TranscodeType>... builder) {
    return (GlideRequest<TranscodeType>) super.thumbnail(builder);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> thumbnail(
      @Nullable List<RequestBuilder<TranscodeType>> param) {
    return (GlideRequest<TranscodeType>) super.thumbnail(param);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
    // Requests the same model at a fraction of the target size as a thumbnail; for example 0.25
    // gives a quarter of each dimension.
    return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Object o) {
    // Each load overload takes a different model type and forwards it; all of them accept null per
    // their annotations.
    return (GlideRequest<TranscodeType>) super.load(o);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Bitmap param) {
    return (GlideRequest<TranscodeType>) super.load(param);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Drawable param) {
    return (GlideRequest<TranscodeType>) super.load(param);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable String param) {
    return (GlideRequest<TranscodeType>) super.load(param);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Uri param) {
    return (GlideRequest<TranscodeType>) super.load(param);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable File param) {
    return (GlideRequest<TranscodeType>) super.load(param);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer param) {
    // One Integer overload covers both raw and drawable resource ids, as its two resource
    // annotations show.
    return (GlideRequest<TranscodeType>) super.load(param);
  }

  @CheckResult
  @Deprecated
  @Override
  public GlideRequest<TranscodeType> load(@Nullable URL url) {
    return (GlideRequest<TranscodeType>) super.load(url);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> clone() {
    // Returns the copy typed as GlideRequest, so a shared base request can be copied and each copy
    // configured differently while still chaining.
    return (GlideRequest<TranscodeType>) super.clone();
  }
}
