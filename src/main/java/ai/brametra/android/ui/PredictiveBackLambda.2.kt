// The third branch of PredictiveBackLambda: material3's predictive-back scale (its private
// calculatePredictiveBackScaleX/Y and PredictiveBackChildTransformOrigin). Out of the build.
            else -> {
                val scope = arg as GraphicsLayerScope
                val progress = (displayWidth.value as Number).toFloat()
                val scaleX = scope.calculatePredictiveBackScaleX(progress)
                val scaleY = scope.calculatePredictiveBackScaleY(progress)
                // Counter the vertical scale so the content keeps the horizontal scale's proportions.
                scope.scaleY = if (scaleY != 0.0f) scaleX / scaleY else 1.0f
                scope.transformOrigin = PredictiveBackChildTransformOrigin
                return Unit
            }
