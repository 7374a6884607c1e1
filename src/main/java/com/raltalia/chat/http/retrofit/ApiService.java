package com.raltalia.chat.http.retrofit;

import com.raltalia.chat.http.interceptor.ModuleRegistry;

import g.g_2;
import g.s.p;
import g.x.c_2;

import java.lang.reflect.ParameterizedType;
import java.util.concurrent.TimeUnit;

public abstract class ApiService<T> {

  /**
   * Reads T from the direct superclass's type argument. An indirect subclass, or one that leaves T
   * unbound, fails the cast.
   */
  private Class<T> getServiceClass() {
    ParameterizedType type = (ParameterizedType)this.getClass().getGenericSuperclass();
    return (Class)type.getActualTypeArguments()[0];
  }

  protected T createService(String baseUrl) {
    return ModuleRegistry.retrofitBuilder().baseUrl(baseUrl).create(this.getServiceClass());
  }

  protected <T> g_2.c_2<T, T> retryOnFailure() {
    return new g_2.c_2<T, T>() {
      @Override
      public g_2<T> call(g_2<T> observable) {
        return observable

                .E()

                .y(

                        new RetryWithDelay(3,3000))

                .d(c_2.f())

                .a(g.p.e.a_2.b());
      }
    };
  }

  /**
   * retryCount is never reset, so one instance allows at most maxRetries retries in total.
   * retryOnFailure builds a fresh instance each time it is called.
   */
  public class RetryWithDelay implements p<g_2<? extends Throwable>, g_2<?>> {

    private final int maxRetries;

    private final int retryDelay;

    private int retryCount;

    public RetryWithDelay(int maxRetries, int retryDelay) {

      this.maxRetries = maxRetries;

      this.retryDelay = retryDelay;

    }

    @Override

    public g_2<?> call(g_2<? extends Throwable> observable) {

      return observable.m(new p<Throwable, g_2<?>>() {

        @Override

        public g_2<?> call(Throwable throwable) {

          // Pre-increment: with maxRetries 3, failures 1 to 3 wait retryDelay ms and the fourth is
          // passed on.
          if (++retryCount <= maxRetries) {

            // When this Observable calls onNext, the original

            // Observable will be retried (i.e. re-subscribed).

            return g_2.t(retryDelay, TimeUnit.MILLISECONDS);

          }

          // Max retries hit. Just pass the error along.

          return g_2.b(throwable);

        }

      });

    }

  }

}
