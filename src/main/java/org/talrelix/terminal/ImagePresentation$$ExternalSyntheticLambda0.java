/*
 * Packs one of two deferred actions into a Runnable, chosen by which constructor built it. The
 * first swaps an image's animation from an old frame to a new one; the second starts a coroutine
 * that runs an inline-image confirm function with the request. The four object fields are untyped
 * and mean different things per kind, so run casts them back case by case.
 */
package org.talrelix.terminal;

import android.graphics.drawable.Drawable;

import androidx.compose.ui.node.LayoutNode$$ExternalSyntheticLambda1;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.uuid.UuidKt;

/**
 * Either swaps the animation of an {@link ImagePresentation} to a new frame, or asks for consent
 * to show an inline image.
 */
public final class ImagePresentation$$ExternalSyntheticLambda0 implements Runnable {
    /**
     * 0 for the frame swap, 1 for the consent path; any value other than 0 takes the consent path.
     */
    public final byte kind;
    public final Object previous;
    public final Object owner;
    public final Object current;
    public final Object payload;

    public ImagePresentation$$ExternalSyntheticLambda0(ImagePresentation.Frame frame, ImagePresentation presentation,
            ImagePresentation.Frame frame2, Drawable drawable) {
        this.kind = 0;
        this.previous = frame;
        this.owner = presentation;
        this.current = frame2;
        this.payload = drawable;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                AnimatedImage animatedImage = AnimatedImage.INSTANCE;
                ImagePresentation.Frame frame = (ImagePresentation.Frame) this.previous;
                ImagePresentation imagePresentation = (ImagePresentation) this.owner;
                ImagePresentation.Frame frame2 = (ImagePresentation.Frame) this.current;
                Drawable drawable = (Drawable) this.payload;
                animatedImage.stop(frame.getDrawable());
                // The old frame is always stopped, but the new animation starts only if the
                // presentation still shows this frame when the task runs, so a frame replaced in
                // the meantime never restarts.
                if (imagePresentation.getFrame() == frame2 && drawable != null) {
                    animatedImage.start(drawable, imagePresentation.handler,
                            new LayoutNode$$ExternalSyntheticLambda1(imagePresentation, (byte) 28));
                }
                return;
            }
            default: {
                // In this case previous holds the image settings and current the request.
                InlineImages images = (InlineImages) this.previous;
                InlineImageRequest request = (InlineImageRequest) this.current;
                TerminalEmulatorImpl impl = (TerminalEmulatorImpl) this.owner;
                Function1 callback = (Function1) this.payload;
                // The cast requires the settings to be the asking variant.
                Function2 confirm = ((InlineImages.Ask) images).getConfirm();
                TerminalEmulatorImpl$createConsentGate$1$1$1 completion =
                        new TerminalEmulatorImpl$createConsentGate$1$1$1(impl, callback);
                // The request becomes the confirm function's receiver, and resuming with Unit
                // starts the coroutine, which ends in the completion built from the emulator and
                // callback.
                UuidKt.intercepted(UuidKt.createCoroutineUnintercepted(request, completion, confirm))
                        .resumeWith(Unit.INSTANCE);
                return;
            }
        }
    }

    public ImagePresentation$$ExternalSyntheticLambda0(InlineImages images, InlineImageRequest request,
            TerminalEmulatorImpl impl, Function1 callback) {
        this.kind = 1;
        this.previous = images;
        this.current = request;
        this.owner = impl;
        this.payload = callback;
    }
}
