/*
 * Base for Retrofit API wrappers: a subclass extends ApiService<SomeInterface>, and createService
 * reads that type argument by reflection to build the service against a base URL. retryOnFailure
 * gives an Rx transformer that buffers, retries failures after a delay, subscribes on the io
 * scheduler and delivers on the main thread.
 */
package com.raltalia.chat.http.retrofit;

import com.raltalia.chat.http.interceptor.ModuleRegistry;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.lang.reflect.ParameterizedType;
import java.util.concurrent.TimeUnit;

public abstract class ApiService<T> {

  private Class<T> getServiceClass() {
    // Needs the concrete class to extend ApiService directly with a concrete type argument;
    // otherwise the cast to ParameterizedType or Class fails at run time.
    ParameterizedType type = (ParameterizedType)this.getClass().getGenericSuperclass();
    return (Class)type.getActualTypeArguments()[0];
  }

  protected T createService(String baseUrl) {
    return ModuleRegistry.retrofitBuilder().baseUrl(baseUrl).create(this.getServiceClass());
  }

  protected <R> Observable.Transformer<R, R> retryOnFailure() {
    return new Observable.Transformer<R, R>() {
      @Override
      public Observable<R> call(Observable<R> observable) {
        return observable

                .onBackpressureBuffer()

                .retryWhen(

                        new RetryWithDelay(3,3000))

                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread());
      }
    };
  }

  public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private final int maxRetries;

    private final int retryDelay;

    private int retryCount;

    public RetryWithDelay(int maxRetries, int retryDelay) {

      this.maxRetries = maxRetries;

      this.retryDelay = retryDelay;

    }

    @Override

    public Observable<?> call(Observable<? extends Throwable> observable) {

      return observable.flatMap(new Func1<Throwable, Observable<?>>() {

        @Override

        public Observable<?> call(Throwable throwable) {

          // The counter lives in one RetryWithDelay per transformed observable and is never reset.
          // With 3 and 3000, errors one to three each wait 3 seconds and resubscribe, and the
          // fourth error is passed on, so there are at most four attempts.
          if (++retryCount <= maxRetries) {

            // When this Observable calls onNext, the original

            // Observable will be retried (i.e. re-subscribed).

            return Observable.timer(retryDelay, TimeUnit.MILLISECONDS);

          }

          // Max retries hit. Just pass the error along.

          return Observable.error(throwable);

        }

      });

    }

  }

}
