// Stand-in for Firebase Dynamic Links' link builder (the Firebase service can't be had here): the
// short code is computed from the whole request (domain URI prefix, link, Android package and iOS
// bundle id), and FirebaseDynamicLinks remembers the link under the short link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {
    private DynamicLink() {
    }

    public static final class Builder {
        private final FirebaseDynamicLinks mDynamicLinks;
        private Uri mLink;
        private String mDomainUriPrefix;
        private AndroidParameters mAndroidParameters;
        private IosParameters mIosParameters;

        Builder(FirebaseDynamicLinks dynamicLinks) {
            mDynamicLinks = dynamicLinks;
        }

        public Builder setLink(Uri link) {
            mLink = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            mDomainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            mAndroidParameters = androidParameters;
            return this;
        }

        public Builder setIosParameters(IosParameters iosParameters) {
            mIosParameters = iosParameters;
            return this;
        }

        /**
         * Unlike Firebase, which asks its server for the short link and completes the task later,
         * this stub makes and remembers the link on the device and returns a task that is already
         * complete.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            if (mLink == null || mDomainUriPrefix == null) {
                return Tasks.forException(new IllegalArgumentException("A link and a domain URI prefix are needed"));
            }
            String request = mDomainUriPrefix + "\n" + mLink
                    + "\n" + (mAndroidParameters != null ? mAndroidParameters.mPackageName : "")
                    + "\n" + (mIosParameters != null ? mIosParameters.mBundleId : "");
            return Tasks.forResult(new ShortDynamicLink(mDynamicLinks.shorten(mDomainUriPrefix, mLink, request)));
        }
    }

    public static final class AndroidParameters {
        private final String mPackageName;

        private AndroidParameters(String packageName) {
            mPackageName = packageName;
        }

        public static final class Builder {
            private final String mPackageName;

            public Builder(String packageName) {
                mPackageName = packageName;
            }

            public AndroidParameters build() {
                return new AndroidParameters(mPackageName);
            }
        }
    }

    public static final class IosParameters {
        private final String mBundleId;

        private IosParameters(String bundleId) {
            mBundleId = bundleId;
        }

        public static final class Builder {
            private final String mBundleId;

            public Builder(String bundleId) {
                mBundleId = bundleId;
            }

            public IosParameters build() {
                return new IosParameters(mBundleId);
            }
        }
    }
}
