package app.actions2;

import files.FileSystem;

import android.content.Context;
import android.graphics.Bitmap;

import io.CacheDirectories;

import coil.ImageLoader;
import loader.ImageLoaderConfig;

import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder;

import kotlin.jvm.internal.Reflection;

import imaging.ImageConfigs;
import imaging.ImageLoaderCache;

import images.ImageLoaderProvider;

import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity;
import hu.torsalor.menetrend.ui.secondary.billing.DonationViewModel;

import java.io.File;

import androidx.compose.runtime.MutableState;



import mainscreen.MembershipBannerAction;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

/**
 * kind picks the action: 0 builds the view model factory, 1 returns the shared image loader, 2
 * runs the membership banner, and any other value collapses the disruptions panel.
 */
public final class DonationStartupAction implements Function0 {
    public final int kind;
    public final Object target;

    public DonationStartupAction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                InitializerViewModelFactoryBuilder builder = new InitializerViewModelFactoryBuilder();
                builder.addInitializer(Reflection.getOrCreateKotlinClass(DonationViewModel.class), new DonationInitAction(0, (DonationActivity) this.target));
                return builder.build();
            case 1:
                ImageLoaderCache imageLoaderCache = ImageLoaderCache.INSTANCE;
                Context context = ((ImageLoaderProvider.Args) this.target).context;
                ImageLoader imageLoader;
                // The lock makes sure concurrent first calls build only one loader; every later
                // call returns the cached instance.
                synchronized (imageLoaderCache) {
                    imageLoader = ImageLoaderCache.cachedLoader;
                    if (imageLoader == null) {
                        ImageLoaderConfig.Builder builder2 = new ImageLoaderConfig.Builder();
                        Bitmap.Config bitmapConfig = ImageConfigs.BITMAP_CONFIG;
                        File cacheDir = context.getCacheDir();
                        // A null cache directory is an error, and in that case no loader is
                        // cached.
                        if (cacheDir != null) {
                            // The directory is created before the disk cache is pointed at a file
                            // inside it.
                            cacheDir.mkdirs();
                            File cacheFileIn = CacheDirectories.cacheFileIn(cacheDir);
                            String separator = FileSystem.SEPARATOR;
                            builder2.diskCache = FileSystem.Companion.toOkioPath(cacheFileIn);
                            imageLoader = builder2.build();
                            ImageLoaderCache.cachedLoader = imageLoader;
                        } else {
                            throw new IllegalStateException("cacheDir == null");
                        }
                    }
                }
                return imageLoader;
            case 2:
                ((MembershipBannerAction) this.target).invoke();
                return Unit.INSTANCE;
            default:
                ((MutableState) this.target).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
